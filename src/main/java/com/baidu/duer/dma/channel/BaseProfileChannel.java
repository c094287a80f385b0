/*
 * Abstract IProfileChannel base that keeps the Android Context for subclasses.
 */
package com.baidu.duer.dma.channel;

import android.content.Context;

public abstract class BaseProfileChannel implements IProfileChannel {

    protected Context mContext;

    public BaseProfileChannel(Context context) {
        this.mContext = context;

    }

    /**
     * An empty default that subclasses may override.
     */
    @Override
    public void setChannelState(ChannelState channelState) {
    }
}
