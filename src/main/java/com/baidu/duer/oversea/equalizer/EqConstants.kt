package com.baidu.duer.oversea.equalizer

import com.baidu.duer.superapp.core.BaseApplication

// 峰值/频点/BandLevel 对应表
val bandValues = mapOf(
    3 to 39,
    4 to 36,
    5 to 33,
    6 to 30,
    7 to 27,
    8 to 24,
    9 to 21,
    10 to 18,
    11 to 15
)

val mp3Names by lazy {
    intArrayOf(
        MiscRes.equalizer_listen_test_fc0, MiscRes.equalizer_listen_test_fc1, MiscRes.equalizer_listen_test_fc2,
        MiscRes.equalizer_listen_test_fc3, MiscRes.equalizer_listen_test_fc4
    )
}

/**
 * Indices into mp3Names, each of 0..4 used once: fc1 plays first, fc0 last.
 */
val mp3Order by lazy {
    intArrayOf(1, 3, 2, 4, 0)
}

/**
 * Lazy because the app context must exist before the URI can be built.
 */
val animVideoPath by lazy {
    "android.resource://${BaseApplication.getAppContext().packageName}/${MiscRes.equalizer_voice_anim}"
}

val tryListenMusic = MiscRes.equalizer_try_listen_music

/**
 * Extra that EqualizerActivity reads as its default index (ZERO_VALUE when absent); the home
 * screen's EQ card passes ONE_VALUE.
 */
const val SOURCE_KEY = "source"
const val ZERO_VALUE = 0
const val ONE_VALUE = 1

val sourceKey = "source"

val oneValue = 1

val twoValue = 2

val zeroValue = 0
