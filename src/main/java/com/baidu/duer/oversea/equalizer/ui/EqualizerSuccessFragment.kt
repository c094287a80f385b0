package com.baidu.duer.oversea.equalizer.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import com.baidu.duer.oversea.equalizer.BR
import com.baidu.duer.oversea.equalizer.R
import com.baidu.duer.oversea.equalizer.databinding.EqualizerFragmentEqSuccessBinding
import com.baidu.duer.oversea.equalizer.vm.EqGlobalViewModel
import com.baidu.duer.oversea.equalizer.vm.EqualizerViewModel
import com.baidu.duer.superapp.device.base.BaseVmFragment
import com.baidu.duer.superapp.device.base.BindingConfig
import com.baidu.duer.superapp.device.base.ViewModelHelper

/**
 * 定制成功 (page 3): the result curve, try-listen, and keeping the new result.
 */
class EqualizerSuccessFragment : BaseVmFragment<EqualizerViewModel>() {

    private lateinit var eqGlobalViewModel: EqGlobalViewModel

    override fun createViewModel(): EqualizerViewModel {
        eqGlobalViewModel = ViewModelHelper.createViewModel(EqGlobalViewModel::class.java)
        return provideViewModel(EqualizerViewModel::class.java)
    }

    override fun getBindingConfig(): BindingConfig {
        return BindingConfig(R.layout.equalizer_fragment_eq_success, BR.viewmodel, viewModel)
            .addExtraBinding(BR.clickProxy, EqualizerSuccessClickProxy())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.whichPage = 3
        val successBinding = binding as EqualizerFragmentEqSuccessBinding
        viewModel.getEarCurve().observe(viewLifecycleOwner, Observer { curve ->
            curve?.let { successBinding.distributionView.setGreyDatas(it) }
        })
        // The test's result is kept as the user's EQ, switched on, as soon as this page opens; the
        // switch state is recorded too, so leaving the pages restores "on" (restoreSoundEffects).
        eqGlobalViewModel.saveAndUseNewEqResult(viewModel.curResult, viewModel.nextResult)
        eqGlobalViewModel.setSwitchToPeripheral(true)
        successBinding.switchView.isChecked = true
        successBinding.confirmText.setOnClickListener { EqualizerSuccessClickProxy().onDoneClick() }
    }

    override fun onDestroy() {
        viewModel.restoreSoundEffects(3, eqGlobalViewModel)
        super.onDestroy()
    }

    inner class EqualizerSuccessClickProxy {
        fun onTryListenClick() {
            viewModel.onTryListenClicked(3)
        }

        /** 完成: back to the home page. */
        fun onDoneClick() {
            viewModel.nextPage(0)
        }

        /** 重新测试 */
        fun onRetestClick() {
            viewModel.nextPage(2)
        }
    }
}
