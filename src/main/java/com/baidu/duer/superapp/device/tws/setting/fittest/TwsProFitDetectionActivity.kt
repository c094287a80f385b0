/*
 * Runs an in-ear fit test for a connected TWS earphone and shows a result for each ear. onCreate
 * binds the layout to the view model, moves the title bar below the status bar, builds the
 * failed-tips text, wires the buttons and subscribes to the view model's result LiveData. The
 * start button checks connection, connector state and session id before it mutes the device and
 * calls the view model's startDetecting. Each result either shows a noise warning and resets, or
 * shows the result and moves a tooltip over the earphone view that failed. Close and back unmute
 * the device, while Done only finishes.
 */
package com.baidu.duer.superapp.device.tws.setting.fittest

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.device.DeviceColorResources
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.DrawableResources
import com.baidu.duer.superapp.device.StringResourceIds
import com.baidu.duer.superapp.device.databinding.DeviceActivityTwsProFitTestBinding
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp
import com.baidu.duer.superapp.device.tws.setting.fittest.dialog.FitDetectionFailedTipsDialog
import com.baidu.duer.superapp.device.tws.setting.fittest.dialog.FitDetectionWarningDialog
import com.baidu.duer.superapp.device.tws.setting.fittest.model.FitDetectionResult
import com.baidu.duer.superapp.device.tws.setting.fittest.viewmodel.TwsProFitDetectionViewModel
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.device.tracking.DeviceStatsTracker
import com.baidu.duer.superapp.utils.ScreenUtils
import com.baidu.duer.superapp.service.dma.TwsConnector
import com.baidu.duer.superapp.utils.DisplayUtils

/**
 * tws pro 入耳检测界面
 */
class TwsProFitDetectionActivity : AppCompatActivity() {

    private lateinit var binding: DeviceActivityTwsProFitTestBinding

    /**
     * Created lazily on first access, which is binding.setViewModel in onCreate after
     * super.onCreate. It is scoped to this activity through ViewModelProvider.
     */
    private val viewModel: TwsProFitDetectionViewModel by lazy {
        ViewModelProvider(this)[TwsProFitDetectionViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A translucent status bar lets content draw beneath it, which is why the title bar below
        // gets a top margin of the status bar height plus 24dp.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        binding = DataBindingUtil.setContentView(this, DeviceLayouts.device_activity_tws_pro_fit_test)
        binding.setViewModel(viewModel)
        // Without a lifecycle owner, LiveData bound in the layout would not update the views.
        binding.lifecycleOwner = this
        (binding.titleBar.layoutParams as FrameLayout.LayoutParams).topMargin =
            ScreenUtils.getStatusBarHeight(this) + DisplayUtils.dpToPx(this, 24f)
        initView()
        setupClickListeners()
        observeResult()
        DeviceStatsTracker.enterFitDetectPage()
    }

    private fun setupClickListeners() {
        binding.closeButton.setOnClickListener {
            // Clears the mute that a started detection sets, then closes.
            DeviceManager.getInstance().runtimeDevice?.provider?.setMute(false)
            finish()
        }
        binding.doneButton.setOnClickListener { finish() }
        binding.startDetectButton.setOnClickListener {
            val runtimeDevice = DeviceManager.getInstance().runtimeDevice
            if (DeviceUtils.isEngineConnected() && runtimeDevice is TwsRuntimeDeviceImp) {
                val connector =
                    Skeleton.getInstance().generateServiceInstance(TwsConnector::class.java)
                // If the connector exists and reports ready, the test is refused. The return exits
                // only this click lambda, so the tooltip keeps its previous visibility.
                if (connector != null && connector.isReady()) {
                    //通话中
                    val dialog = FitDetectionWarningDialog(this)
                    dialog.setWarningTitle(getString(StringResourceIds.device_fit_detection_tws_is_calling))
                    dialog.show()
                    return@setOnClickListener
                }
                // Hides any tooltip left from an earlier result before either branch runs.
                binding.toolTip.visibility = View.GONE
                val sessionId = runtimeDevice.provider?.sessionId
                // Only the exact session id "Binaural" starts detection. A null id or any other
                // value shows the not-in-ear warning.
                if (sessionId == "Binaural") {
                    // Mute is set before detection begins. It is cleared only by the close button
                    // or a back press.
                    DeviceManager.getInstance().runtimeDevice?.provider?.setMute(true)
                    viewModel.startDetecting()
                    DeviceStatsTracker.clickStartDetect()
                } else {
                    val dialog = FitDetectionWarningDialog(this)
                    dialog.setWarningTitle(getString(StringResourceIds.device_fit_detection_tws_not_in_ear))
                    dialog.show()
                    DeviceStatsTracker.showBothEarphonesTips()
                }
            } else {
                val dialog = FitDetectionWarningDialog(this)
                dialog.setWarningTitle(getString(StringResourceIds.device_fit_detection_dma_disconnect))
                dialog.show()
            }
        }
        binding.failedTipsText.setOnClickListener {
            FitDetectionFailedTipsDialog(this@TwsProFitDetectionActivity).show()
        }
    }

    private fun observeResult() {
        // The branches are tested in order and the first match wins. A noisy result gets only the
        // warning and resetState, even if an ear failed. Example: quiet, leftResult=false,
        // rightResult=true skips the both-failed branch and matches the left branch, so the
        // tooltip is placed over leftEarphoneView.
        viewModel.resultLiveData.observe(this) {
            when {
                !it.quietEnvironment -> {
                    val dialog = FitDetectionWarningDialog(this)
                    dialog.setWarningTitle(getString(StringResourceIds.device_fit_detection_warning))
                    dialog.show()
                    DeviceStatsTracker.showNoiseTips()
                    viewModel.resetState()
                }
                !it.leftResult && !it.rightResult -> {
                    viewModel.showResult(it)
                    binding.toolTip.visibility = View.VISIBLE
                    val toolTipRelativeLayoutParams =
                        binding.toolTip.layoutParams as ConstraintLayout.LayoutParams
                    // Constraining both left and right edges to the same view centres the tooltip
                    // horizontally over it. Assigning layoutParams back requests a new layout.
                    toolTipRelativeLayoutParams.leftToLeft = binding.bothEarphonesView.id
                    toolTipRelativeLayoutParams.rightToRight = binding.bothEarphonesView.id
                    binding.toolTip.layoutParams = toolTipRelativeLayoutParams
                }
                !it.leftResult -> {
                    viewModel.showResult(it)
                    binding.toolTip.visibility = View.VISIBLE
                    val toolTipRelativeLayoutParams =
                        binding.toolTip.layoutParams as ConstraintLayout.LayoutParams
                    toolTipRelativeLayoutParams.leftToLeft = binding.leftEarphoneView.id
                    toolTipRelativeLayoutParams.rightToRight = binding.leftEarphoneView.id
                    binding.toolTip.layoutParams = toolTipRelativeLayoutParams
                }
                !it.rightResult -> {
                    viewModel.showResult(it)
                    binding.toolTip.visibility = View.VISIBLE
                    val toolTipRelativeLayoutParams =
                        binding.toolTip.layoutParams as ConstraintLayout.LayoutParams
                    toolTipRelativeLayoutParams.leftToLeft = binding.rightEarphoneView.id
                    toolTipRelativeLayoutParams.rightToRight = binding.rightEarphoneView.id
                    binding.toolTip.layoutParams = toolTipRelativeLayoutParams
                }
                else -> {
                    viewModel.showResult(it)
                    // All passes hide the tooltip and show the result without moving it.
                    binding.toolTip.visibility = View.GONE
                }
            }
        }
    }

    private fun initView() {
        // The %1$s placeholder becomes the drawable resource id as a decimal string. Html.fromHtml
        // passes that img src to the image getter below.
        val webSource = "${getString(StringResourceIds.device_fit_detect_failed)}<img src='%1\$s'/>"
        val webDataString = String.format(webSource, DrawableResources.device_fit_detection_failed_tips)
        binding.failedTipsText.text =
            Html.fromHtml(webDataString, { source -> createImageGetter(this@TwsProFitDetectionActivity, source) },
                null)
    }

    private fun createImageGetter(context: Context, source: String?): Drawable {
        // Expects source to be the numeric resource id written by initView.
        val id = Integer.valueOf(source)
        val drawable = context.resources.getDrawable(id)
        // The 10px horizontal offset leaves a gap between the text and the icon at its intrinsic
        // size.
        drawable.setBounds(10, 0, drawable.intrinsicWidth + 10, drawable.intrinsicHeight)
        return drawable
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed, which finishes the activity, and undoes the mute set by
        // a started detection.
        DeviceManager.getInstance().runtimeDevice?.provider?.setMute(false)
    }

    override fun onEnterAnimationComplete() {
        // The dialog background colour is applied only once the enter animation has ended. onPause
        // resets it to transparent.
        binding.rootLayout.setBackgroundColor(resources.getColor(DeviceColorResources.device_dialog_bg))
    }

    override fun onPause() {
        super.onPause()
        binding.rootLayout.setBackgroundColor(Color.TRANSPARENT)
    }
}
