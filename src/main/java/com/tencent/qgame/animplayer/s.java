/*
 * Declares a nullable SurfaceTexture getter, a getter for a non-null pair of Integers, and a
 * no-argument method a().
 */
package com.tencent.qgame.animplayer;

import android.graphics.SurfaceTexture;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface s {

  @Nullable
  SurfaceTexture getSurfaceTexture();

  @NotNull
  Pair<Integer, Integer> getRealSize();

  void a();
}
