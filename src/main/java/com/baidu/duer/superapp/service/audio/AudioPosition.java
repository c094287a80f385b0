/*
 * Pairs an audio URL with an integer playback position.
 */
package com.baidu.duer.superapp.service.audio;

public class AudioPosition {
    public String url;
    public int position;
}
