// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.api.player.IMediaPlayer;

public interface IChannelMediaPlayer extends IMediaPlayer {
    boolean isActive();

    void setActive(boolean active);
}
