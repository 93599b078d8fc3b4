package com.cyvenix.cardealers.bean.user;

/**
 * A user's token pair as UploadFileActivity keeps it in SharedInfo.
 */
public class OauthTokenMo {
    private String oauthToken;
    private String userId;
    private String refreshToken;

    public void setOauthToken(String oauthToken) {
        this.oauthToken = oauthToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
