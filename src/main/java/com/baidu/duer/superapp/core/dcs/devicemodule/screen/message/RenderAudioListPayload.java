/*
 * Bean with token and title behind getters and setters; this directive is not among the five
 * ScreenDevice parses and dispatches.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.screen.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * RenderAudioList screen directive; its token names the audio it shows.
 */
public class RenderAudioListPayload extends Payload implements Serializable {
    /**
     * Both fields stay null until their setters run.
     */
    private String token;
    private String title;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
