package com.baidu.dueros.libaccount;

/**
 * Holds the signed-in account's BDUSS cookie value and access token for the library's requests.
 */
public class Account {
    private static final Account INSTANCE = new Account();
    private volatile String bduss;
    private volatile String accessToken;

    public static Account getInstance() {
        return INSTANCE;
    }

    public String getBduss() {
        return bduss;
    }

    public void setBduss(String bduss) {
        this.bduss = bduss;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
