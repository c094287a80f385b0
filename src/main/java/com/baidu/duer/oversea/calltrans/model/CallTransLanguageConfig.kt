/*
 * Pairs a Language with a pid and key, and both equality and hashing use only pid and key.
 */
package com.baidu.duer.oversea.calltrans.model

class CallTransLanguageConfig(val language: Language, private val pid: Int, private val key: String) {

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is CallTransLanguageConfig) {
            return false
        }

        // language is ignored, so configs that differ only in language count as equal.
        return pid == other.pid && key == other.key
    }

    override fun hashCode(): Int {
        var result = pid
        result = 31 * result + key.hashCode()
        return result
    }

    override fun toString(): String {
        return "CallTransLanguageConfig(language=$language, pid=$pid, key=$key)"
    }
}
