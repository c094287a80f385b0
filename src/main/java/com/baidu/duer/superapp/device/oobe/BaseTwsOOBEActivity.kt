/*
 * Base activity for a TWS earbud OOBE card walkthrough. On create it sets a full-screen layout,
 * registers with EventBus and loads the card list for the selected device's product in a
 * main-thread coroutine; subclasses supply the layout, the views and how cards are shown.
 * Bluetooth state events drive a disconnected dialog and a reconnect loading dialog, which share
 * the waitingReconnect flag and a 10-second timeout runnable. Refresh events run the current
 * card's action. onDestroy cancels the coroutine scope and unregisters from EventBus.
 */
package com.baidu.duer.superapp.device.oobe

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.dma.ConnectionState
import com.baidu.duer.dma.ConnectionStateEngine
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.container.BaseDialogContainer
import com.baidu.duer.superapp.core.container.DialogInfo
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.BtDeviceStateEvent
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.image.AsrUtil
import com.baidu.duer.superapp.core.scheme.SchemeDispatcher
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.DrawableResources
import com.baidu.duer.superapp.device.StringResourceIds
import com.baidu.duer.superapp.device.event.RefreshEvent
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.device.view.ConnectionDialog
import com.baidu.duer.superapp.utils.PrefsHelper
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale
import kotlin.coroutines.CoroutineContext

/**
 * Tws设备OOBE基类
 */
abstract class BaseTwsOOBEActivity : DialogActivity(), View.OnClickListener , CoroutineScope {

    /**
     * Backs coroutineContext, so launch in loadData runs on the main thread and is cancelled by
     * cancel() in onDestroy.
     */
    private val scope = MainScope()

    // 当前显示的卡片索引
    protected var currentIndex = 0
    // 当前显示的卡片信息
    protected lateinit var currentCardInfo: TwsOOBEDataList.TwsOOBECardInfo
    // 卡片总数
    protected var cardCount = 0
    // OOBE数据列表
    protected var dataList: TwsOOBEDataList? = null
    // 重连等待标志
    private var waitingReconnect = false

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Hook for subclasses, called after every BtDeviceStateEvent once the dialogs have been
     * updated.
     */
    protected open fun onConnectionChanged(state: ConnectionState) {}

    /**
     * Built on first use; the confirm button starts a reconnect only when the engine is not
     * already connected.
     */
    private val mDmaDisconnectedDialog: ConnectionDialog by lazy {
        ConnectionDialog.Builder(this)
            .setMessage(StringResourceIds.device_tws_oobe_disconnected_content)
            .setTitle(StringResourceIds.device_trans_disconnected_title)
            .setCancelButton(StringResourceIds.device_trans_disconnected_negative) {
                // 取消 -> 进入首页
                ARouter.getInstance().build("/app/MainActivity").navigation()
            }
            .setConfirmButton(StringResourceIds.device_trans_disconnected_positive) {
                // 重新连接
                if (!DeviceUtils.isEngineConnected()) {
                    // Set before starting the connection so that a later DESTROYED event or the
                    // timeout knows a reconnect attempt is pending.
                    waitingReconnect = true
                    DeviceManager.getInstance().checkAndConnect()
                    showReconnectLoadingDialog(this)
                }
            }
            .create()
    }

    /**
     * Shown while a reconnect runs; dismissed by cancelReconnect.
     */
    private val mReconnectLoadingDialog: ConnectionDialog by lazy {
        ConnectionDialog.Builder(this)
            .setLoadingText(StringResourceIds.device_trans_dialog_reconnect)
            .setLoadingIconRes(DrawableResources.device_tarns_dialog_loading)
            .setCancelButton(StringResourceIds.device_trans_disconnected_negative) {
                // 取消 -> 进入首页
                ARouter.getInstance().build("/app/MainActivity").navigation()
            }
            .create()
    }

    /**
     * Created only when addContainer first receives the voice module's AsrDialogContainer,
     * replacing it with the OOBE subclass below.
     */
    private val mOobeAsrDialogContainer: AsrDialogContainer by lazy {
        // Type id 8012 must match AsrDialogContainer.typeId(), or the cast fails.
        Skeleton.getInstance().generateContainer(8012, DialogInfo(true))
            as AsrDialogContainer
    }

    // 重连超时后仍未连接上则提示断开
    private val reconnectTimeoutRunnable = Runnable {
        // Acts only if the engine is still DESTROYED and a reconnect is still pending; a CONNECTED
        // event clears the flag and removes this runnable first.
        if (ConnectionStateEngine.getInstance().getState() == ConnectionState.DESTROYED) {
            if (waitingReconnect) {
                cancelReconnect()
                showDisconnectedDialog(this)
            }
        }
    }

    companion object {
        private const val TAG = "BaseTwsOOBEActivity"
    }

    /**
     * Navigates to the main activity at once. If the runtime device reports a gift with a
     * non-empty link, it opens the link after 200 ms, stores a per-device flag and then finishes;
     * otherwise it finishes immediately. For example, MAC "aa:bb:cc:dd:ee:ff" gives the key
     * "AA:BB:CC:DD:EE:FF_key_tws_gift_is_show".
     */
    fun finishOOBE() {
        ARouter.getInstance().build("/app/MainActivity").navigation()
        // 有礼品链接时延迟打开链接后再关闭，否则直接关闭
        val runtimeDevice = DeviceManager.getInstance().runtimeDevice as TwsRuntimeDeviceImp?
        runtimeDevice?.giftInfo?.data?.let {
            if (it.hasGift && it.linkUrl.isNotEmpty()) {
                mHandler.postDelayed({
                    // 打开有礼链接
                    SchemeDispatcher.getInstance().dispatch(it.linkUrl)
                    // 标记已展示有礼链接
                    PrefsHelper.putValue(BaseApplication.getAppContext(),
                        DeviceUtils.getClassicBluetoothMac().uppercase(Locale.getDefault()) + "_key_tws_gift_is_show",
                        true)
                    finish()
                }, 200)
                return
            }
        }
        finish()
    }

    /**
     * Ends a pending reconnect by clearing the flag, removing the timeout and dismissing the
     * loading dialog. Called on CONNECTED, on DESTROYED and from the timeout.
     */
    private fun cancelReconnect() {
        waitingReconnect = false
        // 取消超时Runnable
        mHandler.removeCallbacks(reconnectTimeoutRunnable)
        if (mReconnectLoadingDialog.isShowing) {
            mReconnectLoadingDialog.dismiss()
        }
    }

    protected open fun onDoubleClick() {}

    protected open fun onQuery() {}

    /**
     * Syncs the disconnected dialog with the engine state, which may have changed while the
     * activity was not in front.
     */
    private fun updateDisconnectedDialog() {
        if (!DeviceUtils.isEngineConnected()) {
            showDisconnectedDialog(this)
        } else {
            dismissDisconnectedDialog()
        }
    }

    private fun dismissDisconnectedDialog() {
        if (mDmaDisconnectedDialog.isShowing) {
            mDmaDisconnectedDialog.dismiss()
        }
    }

    override fun showAsrFloatingButton(show: Boolean) {

    }

    /**
     * Returns null when no DMA device is selected, which makes loadData finish the activity.
     */
    private fun getProductDataKey(): String? {
        val device = DeviceUtils.getSelectedDmaDevice() ?: return null
        return TwsOOBEDataHelper.getFileName(device.productId)
    }

    private fun setupViews() {
        initView()
        loadData()
    }

    /**
     * Runs on the main scope. If loading throws, finish() is called but the block continues, and
     * dataList keeps its earlier value. On a first load that value is null, so no cards are shown.
     * An empty list finishes the activity. A non-empty list resets currentIndex to 0, sets
     * cardCount and calls showCards.
     */
    private fun loadData() {
        getProductDataKey()?.let { dataKey ->
            launch {
                try {
                    val data = TwsOOBEDataHelper.loadData(dataKey)
                    dataList = data
                } catch (e: Exception) {
                    Logger.t(TAG).e("${e.message}")
                    finish()
                }
                dataList?.twsOOBECardInfos?.let {
                    if (it.isEmpty()) {
                        finish()
                    } else {
                        cardCount = it.size
                        currentIndex = 0
                        showCards()
                    }
                }
            }
        } ?: finish()
    }


    /**
     * Passed to setContentView in onCreate.
     */
    protected abstract fun getLayoutId(): Int

    /**
     * Called on the main thread once the card list is loaded and non-empty.
     */
    protected abstract fun showCards()

    /**
     * Called before loadData, so views exist before showCards runs.
     */
    protected abstract fun initView()

    override fun onConnectionStateChanged(device: BaseDevice?) {}

    override fun whetherShownWithDevice(device: BaseDevice?): Boolean {
        return false
    }

    /**
     * Swaps the voice module's ASR container for the OOBE one, which has its own hint text; other
     * containers pass through unchanged.
     */
    override fun addContainer(container: BaseDialogContainer?) {
        if (container is com.baidu.duer.superapp.voice.ui.AsrDialogContainer) {
            super.addContainer(mOobeAsrDialogContainer)
        } else {
            super.addContainer(container)
        }
    }

    /**
     * The layout is set first because setContentView also applies full-screen mode. Registering
     * with EventBus before setupViews lets connection events arrive while data loads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        EventBus.getDefault().register(this)
        setupViews()
        TwsOOBEManager.setOobeShown(true)
    }

    /**
     * Cancels pending coroutines and stops EventBus delivery, then clears the OOBE active and mode
     * flags.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancel()
        EventBus.getDefault().unregister(this)
        TwsOOBEManager.setOobeActive(false)
        TwsOOBEManager.setOobeMode(false)
    }

    /**
     * Lets content draw under a transparent status bar, then sets the status bar text colour.
     */
    override fun fullScreen(activity: Activity) {
        //使用setSystemUiVisibility 使view全屏展示
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        //添加flag 表示由窗口负责绘制系统栏背景
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        //设置状态栏颜色
        activity.window.statusBarColor = Color.TRANSPARENT;
        //根据是否是暗色系设置状态栏文字颜色
        setFontSystemBar(isSystemBarToDarkFont())
    }

    /**
     * Both overloads reapply full-screen mode after the content is set.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        fullScreen(this)
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        fullScreen(this)
    }

    /**
     * 设置状态栏的文字颜色
     * @param isDarkFont 是否是暗色系。
     */
    @SuppressLint("NewApi")
    override fun setFontSystemBar(isDarkFont: Boolean) {
        // On API 23 and above this replaces the whole systemUiVisibility value, leaving
        // LAYOUT_FULLSCREEN plus either the light-status-bar or the visible flag. Below that, it
        // sets a grey status bar colour instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isDarkFont) {
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            } else {
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_VISIBLE)
            }
        } else {
            window.statusBarColor = resources.getColor(android.R.color.darker_gray)
        }
    }

    /**
     * CONNECTED ends any reconnect and hides the disconnected dialog. DESTROYED always shows that
     * dialog, and first cancels a pending reconnect. Other states change no dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBTDeviceStateEvent(event: BtDeviceStateEvent) {
        val state = event.state
        Logger.t(TAG).d("onBTDeviceStateEvent: $state")
        when (state) {
            ConnectionState.CONNECTED -> {
                cancelReconnect()
                dismissDisconnectedDialog()
            }
            ConnectionState.DESTROYED -> {
                if (waitingReconnect) {
                    cancelReconnect()
                    showDisconnectedDialog(this)
                } else {
                    showDisconnectedDialog(this)
                }
            }
            else -> {}
        }
        onConnectionChanged(state)
    }

    /**
     * Guards against showing the dialog twice; the context argument is not used.
     */
    private fun showDisconnectedDialog(context: Context){
        if (!mDmaDisconnectedDialog.isShowing) {
            mDmaDisconnectedDialog.show()
        }
    }

    /**
     * Posts the 10000 ms timeout on every call. The only caller is the disconnected dialog's
     * confirm button.
     */
    private fun showReconnectLoadingDialog(context: Context) {
        if (!mReconnectLoadingDialog.isShowing) {
            mReconnectLoadingDialog.show()
        }
        mHandler.postDelayed(reconnectTimeoutRunnable, 10000)
    }

    /**
     * The card's action string is compared with the enum constant names. A double-click stops the
     * device's speech before calling the hook. A query starts ASR before calling its hook.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTwsDoubleClick(refreshEvent: RefreshEvent?) {
        refreshEvent?.let {
            // currentCardInfo is lateinit. A RefreshEvent that arrives before a card is set
            // is ignored.
            if (!::currentCardInfo.isInitialized) return
            when (currentCardInfo.action) {
                TwsOOBEDataList.ActionType.DOUBLE_CLICK.name -> {
                    // stop speech
                    DeviceManager.getInstance().runtimeDevice?.provider?.stopSpeech()
                    onDoubleClick()
                }
                TwsOOBEDataList.ActionType.QUERY.name -> {
                    AsrUtil.requestAndStartAsr(applicationContext)
                    onQuery()
                }
                else -> {}
            }
        }
    }

    /**
     * Left empty so the back key cannot leave the walkthrough.
     */
    override fun onBackPressed() {
        // 禁用物理的back键
    }

    /**
     * OOBE mode is set on every resume and cleared in onDestroy.
     */
    override fun onResume() {
        super.onResume()
        TwsOOBEManager.setOobeMode(true)
        updateDisconnectedDialog()
    }

    /**
     * Container registered under type id 8012 that changes only the hint text of the inherited ASR
     * dialog.
     */
    class AsrDialogContainer : com.baidu.duer.superapp.voice.ui.AsrDialogContainer() {

        override fun typeId(): Int {
            return 8012
        }

        /**
         * The text is replaced only when the inherited view and the hint TextView both exist;
         * otherwise the view is returned unchanged.
         */
        override fun onCreateView(bundle: Bundle?): View {
            val rootView = super.onCreateView(bundle)
            rootView?.let {
                val tv = it.findViewById<TextView>(DeviceResourceIds.tv_asr_hint_content)
                tv?.let { textView ->
                    textView.text =  it.resources.getText(StringResourceIds.device_tws_oobe_asr_hint)
                }
            }

            return rootView
        }
    }
}
