/*
 * Holds search terms for music: a free-text query, tags, a song, singers and an album, all exposed
 * through plain getters and setters. There is no constructor that sets them, so every field starts
 * null and none is required.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.util.List;

public class SearchAndPlayMusicPayload extends Payload {

    private String query;
    /**
     * Stored by reference, so the getter returns the very list passed to the setter.
     */
    private List<String> tag;
    private String song;
    /**
     * A list, so several singers can be given at once; null when none was set.
     */
    private List<String> singer;
    private String album;

    public String getAlbum() {
        return album;
    }

    public String getQuery() {
        return query;
    }

    public List<String> getSinger() {
        return singer;
    }

    public String getSong() {
        return song;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSinger(List<String> singer) {
        this.singer = singer;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }
}
