/*
 * Hosts the equalizer flow in a dialog-styled activity and shows each page as a fragment in one
 * container. EqualizerViewModel drives the flow: its page LiveData picks the fragment, and its
 * back and finish events call onBackPressed and finish. Its loading flag and EqGlobalViewModel's
 * loading flag share one modal loading dialog. The source index from the intent is copied into the
 * view model before observation starts. onStart and onStop toggle the view model's restoreDone
 * flag.
 */
package com.baidu.duer.oversea.equalizer

import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.oversea.equalizer.ui.EqualizerCustomFragment
import com.baidu.duer.oversea.equalizer.ui.EqualizerHomePageFragment
import com.baidu.duer.oversea.equalizer.ui.EqualizerNotesFragment
import com.baidu.duer.oversea.equalizer.ui.EqualizerSuccessFragment
import com.baidu.duer.oversea.equalizer.vm.EqGlobalViewModel
import com.baidu.duer.oversea.equalizer.vm.EqualizerViewModel
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.device.base.BaseVmFragment
import com.baidu.duer.superapp.device.base.FragmentUtils
import com.baidu.duer.superapp.device.base.ViewModelHelper
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader
import com.orhanobut.logger.Logger

/**
 * 音效定制
 */
class EqualizerActivity : DialogActivity() {

    /**
     * Obtained through ViewModelHelper rather than ViewModelProvider(this), unlike viewModel
     * below.
     */
    private val globalViewModel by lazy {
        ViewModelHelper.createViewModel(EqGlobalViewModel::class.java)
    }

    private val viewModel by lazy {
        ViewModelProvider(this).get(EqualizerViewModel::class.java)
    }

    /**
     * Kept in a field so that onDestroy can remove the same instance, because it is registered
     * with observeForever.
     */
    private val finishObserver: Observer<Void> = Observer { handleFinish(it) }

    /**
     * Built on first access and cannot be cancelled by the user. Reading isShowing in onDestroy
     * also builds it if it was never shown.
     */
    private val loadingDialog by lazy {
        Dialog(this, StyleIds.device_common_dialog).apply {
            setContentView(LayoutIds.device_dialog_loading)
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.device_activity_equalizer)
        window.statusBarColor = resources.getColor(ColorIds.equalizer_page_bg)
        setFontSystemBar(false)
        // Runs only when the intent has extras; a missing SOURCE_KEY falls back to ZERO_VALUE.
        intent.extras?.let {
            viewModel.defaultIndex = it.getInt(SOURCE_KEY, ZERO_VALUE)
            Logger.t("EqualizerActivity").d("EQ::::: EqualizerActivity source = ${viewModel.defaultIndex}")
        }
        // Called after defaultIndex is set, so observers that fire right away already see the
        // source index.
        observeViewModels()
    }

    private fun handleFinish(v: Void?) {
        finish()
    }

    private fun observeViewModels() {
        // This is not bound to the activity's lifecycle, so it stays active until onDestroy
        // removes it.
        viewModel.finishActivity.observeForever(finishObserver)
        viewModel.pageLiveData.observe(this, Observer { switchPage(it) })
        viewModel.backEvent.observe(this, Observer { handleBack(it) })
        viewModel.showLoading.observeAlways(this, Observer { handleEqLoading(it) })
        globalViewModel.showLoading.observeAlways(this, Observer { handleGlobalLoading(it) })
    }

    /**
     * Page 0 replaces the container with the home page, page 1 adds the notes page, and pages 2
     * and 3 always add a new fragment. Null or any other value does nothing.
     */
    private fun switchPage(page: Int?) {
        when (page) {
            0 -> {
                val tag = EqualizerHomePageFragment::class.java.simpleName
                // If an entry for the home page is already on the back stack, the code pops back
                // to it instead of creating a second copy.
                if (FragmentUtils.hasBackStackEntry(supportFragmentManager, tag)) {
                    FragmentUtils.popBackStackTo(supportFragmentManager, tag)
                } else {
                    FragmentUtils.replaceFragment(
                        supportFragmentManager, ViewIds.fragment_container, EqualizerHomePageFragment()
                    )
                }
            }
            1 -> {
                val tag = EqualizerNotesFragment::class.java.simpleName
                if (FragmentUtils.hasBackStackEntry(supportFragmentManager, tag)) {
                    FragmentUtils.popBackStackTo(supportFragmentManager, tag)
                } else {
                    FragmentUtils.addFragment(
                        supportFragmentManager, ViewIds.fragment_container, EqualizerNotesFragment()
                    )
                }
            }
            2 -> {
                FragmentUtils.addFragment(
                    supportFragmentManager, ViewIds.fragment_container, EqualizerCustomFragment()
                )
            }
            3 -> {
                FragmentUtils.addFragment(
                    supportFragmentManager, ViewIds.fragment_container, EqualizerSuccessFragment()
                )
            }
        }
    }

    private fun handleBack(v: Void?) {
        onBackPressed()
    }

    private fun handleEqLoading(show: Boolean?) {
        showLoading(show)
    }

    private fun handleGlobalLoading(show: Boolean?) {
        showLoading(show)
    }

    /**
     * Null is ignored. A true value shows the dialog only if it is hidden, and a false value
     * cancels it only if it is showing. Because both loading sources share this dialog, a false
     * from either one hides it.
     */
    private fun showLoading(show: Boolean?) {
        show?.let {
            if (it) {
                if (!loadingDialog.isShowing) {
                    // 加载 APNG 动画
                    val loader = ResourceStreamLoader(this, MiscRes.common_duloading)
                    val drawable = APNGDrawable(loader)
                    loadingDialog.findViewById<ImageView>(ViewIds.loading_img).setImageDrawable(drawable)
                    loadingDialog.show()
                }
            } else {
                if (loadingDialog.isShowing) {
                    loadingDialog.cancel()
                }
            }
        }
    }

    override fun onBackPressed() {
        // With an empty back stack, the default back behaviour runs, which can finish the
        // activity.
        if (supportFragmentManager.backStackEntryCount == 0) {
            super.onBackPressed()
        } else {
            // The topmost fragment handles back itself once it is initialized; otherwise the
            // default behaviour runs.
            var fragment = supportFragmentManager.fragments.last() as BaseVmFragment<*>?
            if (fragment == null || !fragment.isInitialized) {
                super.onBackPressed()
            } else {
                fragment.onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        // Removed by hand because the observeForever registration would otherwise outlive the
        // activity.
        viewModel.finishActivity.removeObserver(finishObserver)
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // restoreDone is false while the activity is started and true after onStop.
        viewModel.restoreDone = false
    }

    override fun onStop() {
        super.onStop()
        viewModel.restoreDone = true
    }
}
