package com.baidu.duer.oversea.calltrans.view

import android.content.Context
import android.util.AttributeSet
import com.baidu.duer.superapp.commonui.flowlayout.FlowLayout

/**
 * The search page's history keys, wrapped into lines (device_call_trans_search_history_view).
 */
class SearchHistoryFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FlowLayout(context, attrs)
