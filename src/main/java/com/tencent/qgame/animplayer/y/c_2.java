/*
 * Declares one method that receives a single non-null h_2 frame.
 */
package com.tencent.qgame.animplayer.y;

import com.tencent.qgame.animplayer.mix.h_2;

import org.jetbrains.annotations.NotNull;

public interface c_2 {
  void a(@NotNull h_2 frame);
}
