/*
 * Groups an item's token, id and favourite flag; the constructor sets all three, but they stay
 * publicly writable.
 */
package com.baidu.duer.superapp.service.audio;

/**
 * 播放项
 */
public class PlaybackItem {
    public String token;
    public String itemId;
    public boolean favorite;

    public PlaybackItem(String token, String itemId, boolean favorite) {
        this.token = token;
        this.itemId = itemId;
        this.favorite = favorite;
    }
}
