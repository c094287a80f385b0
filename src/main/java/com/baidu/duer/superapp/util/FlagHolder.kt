package com.baidu.duer.superapp.util

/**
 * Description:
 *      持有一个布尔标识，默认为 false
 */
class FlagHolder(private val enabled : Boolean = false) {

}
