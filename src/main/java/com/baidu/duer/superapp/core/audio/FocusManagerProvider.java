/*
 * Supplies an AudioFocusManager that implementations must never return as null.
 */
package com.baidu.duer.superapp.core.audio;

import org.jetbrains.annotations.NotNull;

public interface FocusManagerProvider {
    @NotNull
    AudioFocusManager getFocusManager();
}
