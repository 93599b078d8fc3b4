package com.cyvenix.cardealers.bean.user;

/**
 * A new token pair (user.php refreshToken).
 */
public class TokenMo {
    private String token;
    private String refreshToken;

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

}
