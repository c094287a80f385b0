/*
 * Names EMUI9 and EMUI10 as values, alongside an UNKNOWN value.
 */
package com.baidu.duer.superapp.utils.vendors

enum class HuaweiVersion {
    UNKNOWN,
    EMUI9,
    EMUI10
}
