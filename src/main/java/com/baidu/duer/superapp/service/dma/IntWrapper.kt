/*
 * Holds one read-only Int, with an empty companion object that accepts companion extension
 * functions.
 */
package com.baidu.duer.superapp.service.dma

class  IntWrapper(val value: Int) {
    companion object
}
