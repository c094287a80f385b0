/*
 * Names MIUI10, MIUI11 and MIUI12 as values, alongside an UNKNOWN value.
 */
package com.baidu.duer.superapp.utils.vendors

enum class XiaomiVersion {
    UNKNOWN,
    MIUI10,
    MIUI11,
    MIUI12
}
