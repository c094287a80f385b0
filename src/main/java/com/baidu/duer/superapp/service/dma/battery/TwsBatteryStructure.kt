/*
 * Holds mutable left, right and box battery values with a type code.
 */
package com.baidu.duer.superapp.service.dma.battery

import java.io.Serializable
import java.util.HashMap

/**
 * @Description twsBatteryStructure
 */

class TwsBatteryStructure(
    var type: Int,
    var left: Int,
    var right: Int,
    var box: Int
) : BatteryStatus, Serializable {
    /**
     * Returns a new map whose four keys match the property names, e.g. left=80 gives map["left"]
     * == 80.
     */
    fun toMap(): HashMap<String, Int> {
        val map = HashMap<String, Int>()
        map["type"] = type
        map["left"] = left
        map["right"] = right
        map["box"] = box
        return map
    }

    /**
     * The printed form omits type.
     */
    override fun toString(): String {
        return "{TwsBatteryStructure, left : $left, right : $right, box: $box }"
    }
}
