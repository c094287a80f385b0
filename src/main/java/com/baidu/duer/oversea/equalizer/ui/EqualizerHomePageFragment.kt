package com.baidu.duer.oversea.equalizer.ui

import android.os.Bundle
import com.baidu.duer.oversea.equalizer.BR
import com.baidu.duer.oversea.equalizer.EqStatisticsHelper
import com.baidu.duer.oversea.equalizer.R
import com.baidu.duer.oversea.equalizer.setTryListenText
import com.baidu.duer.oversea.equalizer.vm.EqGlobalViewModel
import com.baidu.duer.oversea.equalizer.vm.EqualizerViewModel
import com.baidu.duer.superapp.device.base.BaseVmFragment
import com.baidu.duer.superapp.device.base.BindingConfig
import com.baidu.duer.superapp.device.base.ViewModelHelper

/**
 * 音效定制首页 (page 0): the EQ switch, try-listen of the saved result, and the way into the test.
 */
class EqualizerHomePageFragment : BaseVmFragment<EqualizerViewModel>() {

    private lateinit var eqGlobalViewModel: EqGlobalViewModel

    override fun createViewModel(): EqualizerViewModel {
        eqGlobalViewModel = ViewModelHelper.createViewModel(EqGlobalViewModel::class.java)
        return provideViewModel(EqualizerViewModel::class.java)
    }

    override fun getBindingConfig(): BindingConfig {
        return BindingConfig(R.layout.equalizer_fragment_equalizer_homepage, BR.vm, viewModel)
            .addExtraBinding(BR.globalVm, eqGlobalViewModel)
            .addExtraBinding(BR.click, ClickProxy())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.whichPage = 0
        val click = ClickProxy()
        binding.root.findViewById<android.view.View>(R.id.start_test_text).setOnClickListener { click.onStartTestClick() }
        val tryListen = binding.root.findViewById<android.widget.TextView>(R.id.try_listen_text)
        tryListen.setOnClickListener { click.onTryListenClick() }
        // The label follows the try-listen player, as EqBindAdapter's bindTryListenText shows it.
        viewModel.getPlayState().observe(viewLifecycleOwner) { setTryListenText(tryListen, it) }
        val eqSwitch = binding.root.findViewById<android.widget.Switch>(R.id.switch_view)
        eqSwitch.setOnClickListener {
            click.onSwitchClick((it as android.widget.Switch).isChecked)
        }
        // The switch shows the EQ state as the global view model reads it from the earbuds and sets it.
        eqGlobalViewModel.eqSwitchState.observeAlways(viewLifecycleOwner) { eqSwitch.isChecked = it == true }
    }

    override fun onDestroy() {
        viewModel.restoreSoundEffects(0, eqGlobalViewModel)
        super.onDestroy()
    }

    inner class ClickProxy {
        /** 开始测试: the notes page comes first. */
        fun onStartTestClick() {
            viewModel.nextPage(1)
        }

        /** 试听 the saved result. */
        fun onTryListenClick() {
            viewModel.onTryListenClicked(0)
        }

        /** The EQ switch, turned by the user. */
        fun onSwitchClick(isOn: Boolean) {
            eqGlobalViewModel.sendSettingToCloud(isOn)
            eqGlobalViewModel.setSwitchToPeripheral(isOn)
            EqStatisticsHelper.logSwitchStatus(if (isOn) "ON" else "OFF")
        }

        fun onBackClick() {
            activity?.onBackPressed()
        }
    }
}
