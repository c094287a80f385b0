/*
 * Base home screen that inflates a shared layout, overlays a loading widget whose retry reruns
 * loadData, and asks the subclass for its content. Android's lifecycle sets the order: onCreate
 * makes a main-thread handler, onCreateView builds views and calls createHomeContent, then
 * onViewCreated starts the first load. The lateinit fields fail if read before those steps run.
 */
package com.baidu.duer.superapp.core.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.duer.superapp.core.BaseFragment
import com.baidu.duer.superapp.core.CoreLayoutIds
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.core.view.HomeLoadingWidget

abstract class CommonDeviceHomeFragment : BaseFragment() {
    /**
     * Marker type with no members; each subclass decides what its content object is.
     */
    interface HomeContent

    protected lateinit var mHandler: Handler
    protected lateinit var mRootView: ConstraintLayout
    protected lateinit var mLoadingWidget: CommonLoadingWidget

    protected lateinit var homeContent: HomeContent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mHandler = Handler(Looper.getMainLooper())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = LayoutInflater.from(context)
            .inflate(CoreLayoutIds.common_device_home_layout, container, false) as ConstraintLayout
        mLoadingWidget = HomeLoadingWidget(context)
        // Both -1 values equal MATCH_PARENT, so the loading widget covers the whole root.
        mRootView.addView(mLoadingWidget, ViewGroup.LayoutParams(-1, -1))
        mLoadingWidget.setRetryable {
            loadData()
        }
        // Runs after the root and loading widget exist, so implementations can use them.
        homeContent = createHomeContent()
        return mRootView
    }

    abstract fun createHomeContent(): HomeContent

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views exist by now, so the first load can update them.
        loadData()
    }

    abstract fun loadData()

    companion object

}
