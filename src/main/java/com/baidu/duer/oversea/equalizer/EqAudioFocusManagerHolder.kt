/*
 * Lazily creates one process-wide holder so that equalizer code shares a single AudioFocusManager
 * built with argument 2.
 */
package com.baidu.duer.oversea.equalizer

import com.baidu.duer.superapp.core.audio.AudioFocusManager

class EqAudioFocusManagerHolder private constructor() {
    val audioFocusManager: AudioFocusManager

    companion object {
        val instance: EqAudioFocusManagerHolder by lazy {
            EqAudioFocusManagerHolder()
        }
    }

    init {
        audioFocusManager = AudioFocusManager(2)
    }
}
