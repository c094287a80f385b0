/*
 * Inflates the search-history layout into itself and exposes its history flow list and delete
 * icon, each found on first access.
 */
package com.baidu.duer.oversea.calltrans.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.duer.oversea.calltrans.R

internal class CallTransSearchHistoryView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {
    init {
        // This must run before any lazy lookup below, because the views exist only after
        // inflation.
        LayoutInflater.from(context).inflate(R.layout.device_call_trans_search_history_view, this)
    }

    val mHistoryList by lazy {
        findViewById<SearchHistoryFlowLayout>(R.id.search_history_list)
    }

    val mDelete by lazy {
        findViewById<ImageView>(R.id.search_history_delete)
    }
}
