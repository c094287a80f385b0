/*
 * Accepts a Token through consume, and the NonNull annotation rules out null arguments.
 */
package com.baidu.duer.superapp.token;

import androidx.annotation.NonNull;

public interface TokenConsumer {
    void consume(@NonNull Token token);
}
