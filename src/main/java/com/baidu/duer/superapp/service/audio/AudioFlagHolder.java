/*
 * Mutable box around one boolean flag, which starts false.
 */
package com.baidu.duer.superapp.service.audio;

public class AudioFlagHolder {
    public boolean enabled;
}
