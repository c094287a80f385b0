/*
 * Shows a note card with a single button whose clicks go to a listener set from outside and whose
 * label can come from a string resource. initView inflates the layout and wires the button during
 * construction, so gotoNoteTv is assigned before any public method can run.
 */
package com.baidu.duer.superapp.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.duer.superapp.oversea.R

class MainNoteCardView : ConstraintLayout {

    private lateinit var gotoNoteTv: TextView

    private var onNoteClickListener: View.OnClickListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.card_main_note, this, true)

        // Assigned here during construction, which is what makes the lateinit access in the other
        // methods valid.
        gotoNoteTv = findViewById(R.id.voice_note_btn)

        gotoNoteTv.setOnClickListener(this::dispatchNoteClick)
    }

    private fun dispatchNoteClick(view: View) {
        // The listener always receives the button itself, and nothing happens until
        // setOnNoteClickListener is called.
        onNoteClickListener?.onClick(gotoNoteTv)
    }

    fun setNoteButtonText(@StringRes text: Int) {
        setNoteButtonText(resources.getString(text))
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    fun setOnNoteClickListener(onClickListener: View.OnClickListener) {
        this.onNoteClickListener = onClickListener
    }

    private fun setNoteButtonText(text: String) {
        gotoNoteTv.text = text
    }

}
