/*
 * Pairs the mute and unmute states with the integer codes 0x01 and 0x02.
 */
package com.baidu.duer.superapp.device.extensions

enum class MuteType(val data: Int) {
    MUTE(0x01),
    UNMUTE(0x02)
}
