/*
 * Wraps a single read-only Int; the empty companion object lets extension functions be attached to
 * the class itself.
 */
package com.baidu.duer.superapp.service.dma

class IntHolder(val value: Int) {
    companion object
}
