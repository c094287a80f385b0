/*
 * Reads and sets one interruptible flag on a player.
 */
package com.baidu.duer.superapp.player.event;

/**
 * 播放中断设置
 */
public interface Interruptible {
    public boolean isInterruptible();

    public void setInterruptible(boolean interruptible);
}
