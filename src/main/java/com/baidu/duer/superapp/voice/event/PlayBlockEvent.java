package com.baidu.duer.superapp.voice.event;

/**
 * A playback stall of one media item: its kind, the check level that caught it and the item.
 */
public class PlayBlockEvent {
    public final int blockType;
    public final int limit;
    public final String mediaId;

    public PlayBlockEvent(int blockType, int limit, String mediaId) {
        this.blockType = blockType;
        this.limit = limit;
        this.mediaId = mediaId;
    }
}
