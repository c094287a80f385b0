/*
 * Declares four methods that each take a non-null tag and message string; the second e overload
 * also takes a Throwable.
 */
package com.tencent.qgame.animplayer.util;

import org.jetbrains.annotations.NotNull;

public interface d_2 {

  void i(@NotNull String tag, @NotNull String msg);

  void d(@NotNull String tag, @NotNull String msg);

  void e(@NotNull String tag, @NotNull String msg);

  void e(@NotNull String tag, @NotNull String msg, @NotNull Throwable e);
}
