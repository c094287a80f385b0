package com.baidu.duer.oversea.calltrans.view

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker
import com.baidu.duer.oversea.calltrans.model.CallTransLanguageConfig

/**
 * The language dialog's wheel: one row per language, showing its name (Language.dec).
 */
class LanguageScrollPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NumberPicker(context, attrs) {

    private val data = ArrayList<CallTransLanguageConfig>()

    init {
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        wrapSelectorWheel = false
    }

    fun setData(list: List<CallTransLanguageConfig>) {
        data.clear()
        data.addAll(list)
        // displayedValues must fit the range, so it is cleared before the range shrinks.
        displayedValues = null
        minValue = 0
        maxValue = (data.size - 1).coerceAtLeast(0)
        displayedValues = if (data.isEmpty()) null else data.map { it.language.dec }.toTypedArray()
    }

    var selectedPosition: Int
        get() = value
        set(position) {
            value = position
        }

    val selectedItem: CallTransLanguageConfig
        get() = data[value]
}
