/*
 * Shows a centered overlay that reflects a connection state. setState stores an integer and
 * immediately rewrites the label's text and size and the image's visibility. Only 0, 1 and 2
 * change anything; any other value leaves the views as they were.
 */
package com.baidu.duer.superapp.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.baidu.duer.superapp.oversea.R
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader

class CenterConnectionOverlayView : FrameLayout {
    /**
     * Both views are looked up on first use, which is after the constructor has inflated the
     * layout that holds them.
     */
    private val textView by lazy { findViewById<TextView>(androidx.media.R.id.text) }
    private val imageView by lazy { findViewById<ImageView>(com.baidu.eareq.R.id.image) }
    /**
     * Stays null until setState is called, so nothing is applied at construction.
     */
    private var state: Int? = null
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Every constructor ends here, so the layout is inflated exactly once per instance.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflateLayout()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.app_connection_bar_overlay_layout, this, true)
    }

    private fun updateStateViews() {
        when(state) {
            0 -> {
                imageView.visibility = View.GONE
                textView.text = resources.getString(R.string.device_disconnected)
                textView.textSize = 15f
            }
            1 -> {
                // Each switch into state 1 builds a new loader and animated drawable from the raw
                // resource, replacing whatever the image showed before.
                val loader = ResourceStreamLoader(context, R.raw.common_duloading)
                val drawable = APNGDrawable(loader)
                imageView.setImageDrawable(drawable)
                imageView.visibility = View.VISIBLE
                textView.text = resources.getString(R.string.device_connecting)
                textView.textSize = 13f
            }
            2 -> {
                imageView.visibility = View.GONE
                textView.text = resources.getString(R.string.device_connected)
                textView.textSize = 15f
            }
        }
    }

    /**
     * Applies immediately; calling it again with the same value re-applies the same views.
     */
    fun setState(state: Int) {
        this.state = state
        updateStateViews()
    }
}
