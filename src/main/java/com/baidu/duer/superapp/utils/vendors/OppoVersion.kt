/*
 * Names COLOROS6 and COLOROS7 as values, alongside an UNKNOWN value.
 */
package com.baidu.duer.superapp.utils.vendors

enum class OppoVersion {
    UNKNOWN,
    COLOROS6,
    COLOROS7
}
