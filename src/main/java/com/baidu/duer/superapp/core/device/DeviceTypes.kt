/*
 * Extension properties classify a BaseDevice by asking containsType for fixed type tags.
 */
package com.baidu.duer.superapp.core.device

import com.baidu.duer.superapp.core.device.bean.BaseDevice

val BaseDevice.isDoorLock: Boolean
    get() = containsType("DOOR_LOCK")

val BaseDevice.isDoorLockOrScale: Boolean
        get() = containsType("DOOR_LOCK") || containsType("BODY_FAT_SCALE")
