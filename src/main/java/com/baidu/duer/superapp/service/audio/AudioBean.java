/*
 * Public-field snapshot of the current audio: identifiers, play state and favourite flag; @Keep
 * preserves it through code shrinking.
 */
package com.baidu.duer.superapp.service.audio;

import androidx.annotation.Keep;

/**
 * 播放器信息类
 */
@Keep
public class AudioBean {
    public String token;
    public String audioItemId;
    public String audioAlbumId;
    public boolean isPlaying;
    public boolean isFavorite;//是否收藏
}
