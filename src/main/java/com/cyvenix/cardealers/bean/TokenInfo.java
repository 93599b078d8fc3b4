package com.cyvenix.cardealers.bean;

/**
 * Reply of a login (user.php login / loginForCode): the user's id and token pair.
 */
public class TokenInfo {
    private String id;
    private String token;
    private String refreshToken;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
