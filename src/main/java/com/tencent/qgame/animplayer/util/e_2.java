/*
 * Declares a method a that takes four ints and a source FrameLayout.LayoutParams and returns
 * non-null LayoutParams, plus a size-pair getter.
 */
package com.tencent.qgame.animplayer.util;

import android.widget.FrameLayout;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public interface e_2 {

  @NotNull
  FrameLayout.LayoutParams a(int x, int y, int w, int h, @NotNull FrameLayout.LayoutParams srcLp);

  @NotNull
  Pair<Integer, Integer> getRealSize();
}
