/*
 * Wraps one directive string, which is private and has no accessor.
 */
package com.baidu.duer.superapp.core.event

class DirectiveEvent(
    private val directive: String
) {
}
