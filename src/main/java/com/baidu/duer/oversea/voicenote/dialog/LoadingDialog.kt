/*
 * Shows a non-cancelable dialog on a transparent background whose image view plays an animated PNG
 * loaded from a raw resource, with the text line hidden. Views are looked up lazily, so they
 * resolve only after the constructor has set the content view.
 */
package com.baidu.duer.oversea.voicenote.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.duer.oversea.voicenote.LayoutIds
import com.baidu.duer.oversea.voicenote.RawRes
import com.baidu.duer.oversea.voicenote.VoiceNoteIds
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader

class LoadingDialog(context: Context) : Dialog(context) {
    private val imageView: ImageView by lazy {
        findViewById<ImageView>(VoiceNoteIds.dialog_loading_view)
    }

    private val titleView: TextView by lazy {
        findViewById<TextView>(VoiceNoteIds.dialog_loading_text)
    }

    init {

        setContentView(LayoutIds.device_voice_note_loading_dialog)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)

        // The stream loader reads the raw animation resource, and the APNG drawable decodes its
        // frames from that loader.
        val loader: ResourceStreamLoader = ResourceStreamLoader(this.context, RawRes.common_duloading)
        val apngDrawable: APNGDrawable = APNGDrawable(loader)
        imageView.visibility = View.VISIBLE
        titleView.visibility = View.GONE
        imageView.setImageDrawable(apngDrawable)

    }
}
