/*
 * Base fragment for tabs that logs pause and resume transitions and passes hidden-state changes
 * down to its child fragments. Each override runs the superclass behaviour, so subclasses keep the
 * base lifecycle unchanged.
 */
package com.baidu.duer.superapp.core.flutter

import androidx.fragment.app.Fragment

import com.baidu.duer.superapp.core.BaseFragment

import com.orhanobut.logger.Logger

abstract class FlutterTabFragment : BaseFragment() {

    companion object {
        private const val logTag = "FlutterTabFragment"
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        Logger.t(logTag).i("$this onFragmentPause")
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        Logger.t(logTag).i("$this onFragmentResume")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        Logger.t(logTag).i("$this onHiddenChanged:: hidden=$hidden")
        super.onHiddenChanged(hidden)
        // Forward the hidden state to all attached child fragments
        for (fragment: Fragment in childFragmentManager.fragments) {
            // An exception from one child is logged and swallowed, so the remaining children still
            // receive the change.
            try {
                fragment.onHiddenChanged(hidden)
            } catch (e: Exception) {
                Logger.t(logTag).w("Exception here")
            }
        }
    }
}
