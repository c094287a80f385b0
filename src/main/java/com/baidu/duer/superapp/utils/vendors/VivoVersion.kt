/*
 * Names FUNTOUCHOS9 and FUNTOUCHOS10 as values, alongside an UNKNOWN value.
 */
package com.baidu.duer.superapp.utils.vendors

enum class VivoVersion {
    UNKNOWN,
    FUNTOUCHOS9,
    FUNTOUCHOS10
}
