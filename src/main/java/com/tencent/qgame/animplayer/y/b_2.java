/*
 * Declares three calls over h_2 frames: a takes a whole list, while b and c take one frame and
 * hand a Bitmap or a String to the given callback.
 */
package com.tencent.qgame.animplayer.y;

import android.graphics.Bitmap;

import com.tencent.qgame.animplayer.mix.h_2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface b_2 {

  void a(@NotNull List<h_2> srcFrames);

  void b(@NotNull h_2 srcFrame, @NotNull Function1<? super Bitmap, Unit> finished);

  void c(@NotNull h_2 srcFrame, @NotNull Function1<? super String, Unit> finished);
}
