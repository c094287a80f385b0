/*
 * Declares a byte source with ranged read, skip and close, a method b that receives a
 * MediaExtractor, and methods a and c.
 */
package com.tencent.qgame.animplayer.x;

import android.media.MediaExtractor;

import org.jetbrains.annotations.NotNull;

public interface a_2 {
  void a();

  int read(@NotNull byte[] buffer, int offset, int length);

  void skip(long length);

  void c();

  void b(@NotNull MediaExtractor extractor);

  void close();
}
