/*
 * Holds a mutable type code and box battery value, and is Serializable so instances can be passed
 * whole.
 */
package com.baidu.duer.superapp.service.dma.battery

import java.io.Serializable
import java.util.HashMap

/**
 * @Description boxBatteryStructure
 */

class BoxBatteryStructure(
    var type: Int,
    var box: Int
) : BatteryStatus, Serializable {
    /**
     * Builds a new HashMap on every call, so changing the result does not affect this object.
     */
    fun toMap(): HashMap<String, Int> {
        val map = HashMap<String, Int>()
        map["type"] = type
        map["box"] = box
        return map
    }

    /**
     * Only box is printed; type is left out.
     */
    override fun toString(): String {
        return "{BoxBatteryStructure, box: $box }"
    }

}
