/*
 * Data-binding adapters that map equalizer test state and view-model values onto views. EqState
 * drives the visibility of animation, progress and countdown views, state plus play index picks
 * the tip text, and a playing flag picks the try-listen icon and label. Switch adapters attach
 * listeners that forward user toggles to view models. Most adapters treat a null value as "leave
 * the view unchanged".
 */
package com.baidu.duer.oversea.equalizer

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.baidu.duer.oversea.equalizer.view.CountDownView
import com.baidu.duer.oversea.equalizer.view.EqDistributionView
import com.baidu.duer.oversea.equalizer.vm.EqGlobalViewModel
import com.baidu.duer.oversea.equalizer.vm.EqualizerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.orhanobut.logger.Logger

/**
 * READY and SUCCESS hide the view with GONE. LISTENING, HEARD, NOTHEARD and ERROR show it.
 */
@BindingAdapter("bindAnimViewVissible")
fun setAnimViewVisible(view: View, state: EqState?) {
    state?.let {
        if (it == EqState.READY || it == EqState.SUCCESS) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
        }
    }
}

@BindingAdapter("bindCountDownListener")
fun setCountDownListener(
    countDownView: CountDownView,
    listener: CountDownView.CountDownListener?
) {
    listener?.let {
        countDownView.countDownListener = it
    }
}

@BindingAdapter(
    requireAll = true,
    value = ["bindEQdata"]
)
/**
 * A null array keeps whatever grey data the view already has.
 */
fun setEqData(view: EqDistributionView, data: FloatArray?) {
    data?.let {
        view.setGreyDatas(it)
    }
}

/**
 * The countdown is visible only in READY, and every binding pass that delivers READY calls start()
 * again. Every other state hides it.
 */
@BindingAdapter("bindEqState")
fun setCountDownState(countDownView: CountDownView, state: EqState?) {
    state?.let {
        if (it == EqState.READY) {
            countDownView.visibility = View.VISIBLE
            countDownView.start()
        } else {
            countDownView.visibility = View.GONE
        }
    }
}

@BindingAdapter(
    requireAll = true,
    value = ["bindHomePageCheckToGlobalVm"]
)
/**
 * The isPressed check skips changes made by code, such as binding setting the initial checked
 * value. This keeps those changes from being pushed to the cloud, the peripheral or statistics.
 * Only a user toggle sends the setting, then logs "ON" or "OFF".
 */
fun setHomePageCheckToGlobalVm(cb: Switch, globeVm: EqGlobalViewModel) {
    cb.setOnCheckedChangeListener { buttonView, isChecked ->
        if (buttonView.isPressed) {
            Logger.t("Tag").d("EQ:::::   mViewModel.homePageEqSwitch.isChecked = $isChecked  ")
            globeVm.sendSettingToCloud(isChecked)
            globeVm.setSwitchToPeripheral(isChecked)
            Logger.t("Tag")
                .d("EQ:::::   DeviceAppServerStatistics.onSettingsSwitchStatus SOUNDEFFECTS = $isChecked")
            val status = if (isChecked) "ON" else "OFF"
            EqStatisticsHelper.logSwitchStatus(status)
        }
    }
}

@BindingAdapter(
    requireAll = true,
    value = ["bindHtmlText"]
)
fun setHtmlText(tv: TextView, string: String) {
    tv.text = Html.fromHtml(string)
}

/**
 * Same state split as setAnimViewVisible, but INVISIBLE keeps the view's layout space while
 * hidden.
 */
@BindingAdapter("bindProgressVissible")
fun setProgressVisible(view: View, state: EqState?) {
    state?.let {
        if (it == EqState.READY || it == EqState.SUCCESS) {
            view.visibility = View.INVISIBLE
        } else {
            view.visibility = View.VISIBLE
        }
    }
}

@BindingAdapter("bindTestCheckChangeListener")
fun setTestCheckChangeListener(cb: Switch, vm: EqualizerViewModel) {
    // setEqSwitch runs in a new coroutine scope on the IO dispatcher, off the main thread, and
    // only for pressed toggles. failVisible is updated on every check change, including
    // programmatic ones.
    cb.setOnCheckedChangeListener { buttonView, isChecked ->
        if (buttonView.isPressed) {
            Logger.t("Tag").d("EQ:::::   mViewModel.successPageEqSwitch.isChecked = $isChecked  ")
            CoroutineScope(Dispatchers.IO).launch {
                vm.setEqSwitch(isChecked)
            }
        }
        vm.failVisible.set(isChecked)
    }
}

@BindingAdapter(
    requireAll = true,
    value = ["bindTipText", "realPlayIndex"]
)
/**
 * Index below 2 selects the "dongdong" wording, otherwise "didi". For example, index 1 gives
 * dongdong and index 2 gives didi. Both variants are built before the state is examined, though
 * only LISTENING and HEARD use them.
 */
fun setTipText(tv: TextView, state: EqState, index: Int) {
    val canHearTipStr = if (index < 2) {
        Html.fromHtml(tv.context.resources.getString(EqualizerResourceIds.device_equalizer_custom_can_hear_tip_dongdong))
    } else {
        Html.fromHtml(tv.context.resources.getString(EqualizerResourceIds.device_equalizer_custom_can_hear_tip_didi))
    }
    val cannotHearTipStr = if (index < 2) {
        Html.fromHtml(tv.context.resources.getString(EqualizerResourceIds.device_equalizer_custom_can_not_hear_tip_dongdong))
    } else {
        Html.fromHtml(tv.context.resources.getString(EqualizerResourceIds.device_equalizer_custom_can_not_hear_tip_didi))
    }
    when (state) {
        EqState.READY ->
            tv.text =
                Html.fromHtml(tv.context.resources.getString(EqualizerResourceIds.device_equalizer_custom_ready_tip))
        EqState.LISTENING ->
            tv.text = canHearTipStr
        EqState.HEARD ->
            tv.text = cannotHearTipStr
        // NOTHEARD and SUCCESS set the resource directly, so their text is not parsed as HTML.
        EqState.NOTHEARD ->
            tv.setText(EqualizerResourceIds.device_equalizer_custom_retest_tip)
        EqState.SUCCESS ->
            tv.setText(EqualizerResourceIds.device_equalizer_custom_success_tip)
        EqState.ERROR ->
            tv.text =
                Html.fromHtml(tv.context.resources.getString(EqualizerResourceIds.device_equalizer_custom_error_tip))
    }

}

@BindingAdapter(
    requireAll = true,
    value = ["bindTryListenImg"]
)
/**
 * A null flag is treated as not playing and shows the play icon.
 */
fun setTryListenImg(view: ImageView, isPlaying: Boolean?) {
    if (isPlaying == true) {
        view.setImageResource(DrawableIds.device_try_listen_pause)
    } else {
        view.setImageResource(DrawableIds.device_try_listen_play)
    }
}

@BindingAdapter(
    requireAll = true,
    value = ["bindTryListenText"]
)
/**
 * As with the icon, null falls through to the play label.
 */
fun setTryListenText(view: TextView, isPlaying: Boolean?) {
    if (isPlaying == true) {
        view.text =
            view.context.resources.getString(EqualizerResourceIds.device_equalizer_trylisten_pauese)
    } else {
        view.text =
            view.context.resources.getString(EqualizerResourceIds.device_equalizer_trylisten_play)
    }
}

@BindingAdapter(
    value = ["isShowColoredPentagon"]
)
/**
 * A null flag leaves showColoredPentagon at its current value.
 */
fun setShowColoredPentagon(eqView: EqDistributionView, show: Boolean?) {
    show?.let {
        eqView.showColoredPentagon = show
    }
}
