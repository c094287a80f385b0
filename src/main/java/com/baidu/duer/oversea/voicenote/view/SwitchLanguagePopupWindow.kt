/*
 * A popup listing English, Japanese and Chinese that marks the current language with a selected
 * image and reports the user's pick through LanguageListener. The constructor inflates the layout,
 * sizes the window to 180 by 225 dp and wires the three text rows to onClick. Each click stores
 * the new language code, refreshes the marks and notifies the listener, while showAsDropDown
 * refreshes the marks from the stored code each time the popup appears.
 */
package com.baidu.duer.oversea.voicenote.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.baidu.duer.oversea.voicenote.LayoutIds
import com.baidu.duer.oversea.voicenote.VoiceNoteIds
import com.baidu.duer.superapp.utils.ScreenUtils

/**
 * Description：语言切换弹窗
 */
class SwitchLanguagePopupWindow constructor(
    context: Context?,
    language: String,
    languageListener: LanguageListener
) : PopupWindow(context), View.OnClickListener {

    /**
     * Holds one of the codes ENGLISH, JAPANESE or CHINESE after a row is clicked; the constructor
     * value is kept as given.
     */
    private var language: String
    private var languageListener: LanguageListener?
    private val englishItem by lazy {
        contentView.findViewById<TextView>(VoiceNoteIds.device_voice_note_english)
    }
    private val japanItem by lazy {
        contentView.findViewById<TextView>(VoiceNoteIds.device_voice_note_japan)
    }
    private val chineseItem by lazy {
        contentView.findViewById<TextView>(VoiceNoteIds.device_voice_note_chinese)
    }
    private val englishSelectedItem by lazy {
        contentView.findViewById<ImageView>(VoiceNoteIds.device_voice_note_english_selected)
    }
    private val japanSelectedItem by lazy {
        contentView.findViewById<ImageView>(VoiceNoteIds.device_voice_note_japan_selected)
    }
    private val chineseSelectedItem by lazy {
        contentView.findViewById<ImageView>(VoiceNoteIds.device_voice_note_chinese_selected)
    }

    interface LanguageListener {
        fun onLanguageSelected(language: String)
    }

    init {
        contentView = LayoutInflater.from(context)
            .inflate(LayoutIds.device_voice_note_language_switch_window, null)
        width = ScreenUtils.dpToPx(context, 180f)
        height = ScreenUtils.dpToPx(context, 225f)
        setBackgroundDrawable(BitmapDrawable())
        this.language=language
        this.languageListener = languageListener
        isOutsideTouchable = true
        englishItem.setOnClickListener(this)
        japanItem.setOnClickListener(this)
        chineseItem.setOnClickListener(this)

    }

    /**
     * Hides all three marks first, so exactly one stays visible after each call.
     */
    private fun updateSelection() {
        chineseSelectedItem.visibility = View.GONE
        englishSelectedItem.visibility = View.GONE
        japanSelectedItem.visibility = View.GONE
        // Any value other than CHINESE or JAPANESE, including an unknown or lowercase string,
        // falls back to marking English.
        when (language) {
            "CHINESE" -> {
                chineseSelectedItem.visibility = View.VISIBLE
            }
            "JAPANESE" -> {
                japanSelectedItem.visibility = View.VISIBLE
            }
            else -> {
                englishSelectedItem.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Each branch sets the code before notifying, so the listener receives the same value
            // the marks now show; the popup stays open here.
            VoiceNoteIds.device_voice_note_english -> {
                language = "ENGLISH"
                updateSelection()
                languageListener?.onLanguageSelected(language)
            }
            VoiceNoteIds.device_voice_note_japan -> {
                language = "JAPANESE"
                updateSelection()
                languageListener?.onLanguageSelected(language)
            }
            VoiceNoteIds.device_voice_note_chinese -> {
                language = "CHINESE"
                updateSelection()
                languageListener?.onLanguageSelected(language)
            }
        }
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        super.showAsDropDown(anchor, xoff, yoff)
        // Runs after super so the marks reflect the constructor's or the last clicked language
        // whenever the popup is shown.
        updateSelection()
    }

}
