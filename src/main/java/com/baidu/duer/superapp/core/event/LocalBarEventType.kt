/*
 * Lists the three local bar kinds an event can target.
 */
package com.baidu.duer.superapp.core.event

enum class LocalBarEventType {
    VOICE_CMD,
    OTA,
    VOLUME_CONTROL
}
