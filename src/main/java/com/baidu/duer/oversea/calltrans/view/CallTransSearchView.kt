/*
 * A search bar that inflates its layout and shows a clear icon only while the edit text holds
 * text. It exposes the edit field and the cancel view to callers.
 */
package com.baidu.duer.oversea.calltrans.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.duer.oversea.calltrans.R

internal class CallTransSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    val mEdit by lazy {
        findViewById<EditText>(R.id.call_trans_search_edit)
    }
    private val mDeleteImage by lazy {
        findViewById<ImageView>(R.id.call_trans_search_delete)
    }
    val mCancelImage by lazy {
        findViewById<TextView>(R.id.call_trans_search_cancel)
    }

    init {
        // Inflation comes first because the listeners below force the lazy lookups, which need the
        // inflated views.
        LayoutInflater.from(context).inflate(R.layout.device_call_trans_search_view, this)

        // Clearing the text also fires afterTextChanged, which hides this icon.
        mDeleteImage.setOnClickListener { mEdit.setText("") }

        mEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The icon starts in whatever state the layout gives it; only a text change
                // updates it.
                mDeleteImage.visibility = if (s.toString().isEmpty()) View.GONE else View.VISIBLE
            }
        })
    }
}
