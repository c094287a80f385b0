/*
 * Builds a loading overlay once and switches it between a spinning image, a failed view with retry
 * text, and nothing shown. createLoadingView must run first; until then every view field is null
 * and the other methods do nothing. Callers get the retry view from getRetryText and attach their
 * own handling to it.
 */
package com.baidu.duer.superapp.device.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.baidu.duer.superapp.device.DeviceAnimResources
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.player.view.LoadingView

class FeedVideoLoadingView: LoadingView {

    /**
     * Non-null once inflated; createLoadingView checks it to skip re-inflation and return the same
     * view.
     */
    private var rootView: ViewGroup? = null
    private var loadingLayout: ViewGroup? = null
    private var loadingImage: ImageView? = null
    private var retryText: TextView? = null
    private var failedLayout: ViewGroup? = null
    private var rotateAnimation: Animation? = null
    override fun setLoadingVisible(visible: Boolean) {
        if(visible) {
            loadingLayout?.visibility = View.VISIBLE
            loadingImage?.visibility = View.VISIBLE
            failedLayout?.visibility = View.GONE
            rotateAnimation?.let {
                loadingImage?.startAnimation(it)
            }
        } else {
            // Acts only while the container is showing, which includes the failed state that
            // hideLoading leaves behind.
            if(loadingLayout?.visibility == View.VISIBLE) {
                loadingLayout?.visibility = View.GONE
                loadingImage?.visibility = View.GONE
                failedLayout?.visibility = View.GONE
                loadingImage?.clearAnimation()
            }
        }
    }

    /**
     * The container stays visible here: the spinner is hidden and the failed layout shown, and the
     * rotation is not cleared.
     */
    override fun hideLoading() {
        loadingLayout?.visibility = View.VISIBLE
        loadingImage?.visibility = View.GONE
        failedLayout?.visibility = View.VISIBLE
    }

    override fun createLoadingView(context: Context): ViewGroup? {
        if(rootView == null) {
            // Inflated with no parent and only on the first call, so later calls with another
            // context still get this first instance.
            rootView = LayoutInflater.from(context).inflate(DeviceLayouts.device_feed_video_loading_layout,
                null) as ViewGroup
            loadingLayout = rootView!!.findViewById(DeviceResourceIds.loading_layout)
            loadingImage = rootView!!.findViewById(DeviceResourceIds.loading_image)
            retryText = rootView!!.findViewById(DeviceResourceIds.loading_retry)
            failedLayout = rootView!!.findViewById(DeviceResourceIds.loading_failed)
            rotateAnimation =
                AnimationUtils.loadAnimation(context, DeviceAnimResources.rotation_repeat_anim)
            loadingImage?.startAnimation(rotateAnimation)
        }
        return rootView
    }

    fun getRetryText(): View? {
        return retryText
    }
}
