package com.baidu.duer.webview;

/**
 * A request that a page makes through its URL rather than through a bridge message.
 */
public class NativeRequest {
    private final String name;
    private int permission;
    private String url;

    public NativeRequest(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public int getPermission() {
        return permission;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
