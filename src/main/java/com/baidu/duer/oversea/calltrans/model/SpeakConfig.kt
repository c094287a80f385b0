/*
 * Bundles a tag, an inflie value, an event listener and an isDouble flag that defaults to false.
 */
package com.baidu.duer.oversea.calltrans.model

import com.baidu.speech.IEventListener
import java.io.Serializable

data class SpeakConfig(
    val tag: String,
    val inflie: String,
    val listener: IEventListener,
    val isDouble: Boolean = false
) : Serializable
