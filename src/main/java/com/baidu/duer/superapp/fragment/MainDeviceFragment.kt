/*
 * Hosts the home device screen: the view is inflated in onCreateView, then onActivityCreated finds
 * the views, builds the title bar, registers trans cards with DeviceTransManager, and subscribes
 * to the shared DeviceViewModel and UserViewModel. Each selectedDevice change rebuilds the device
 * card and rewires every entry button, while the connection, battery and earbud-activation
 * observers push updates into whichever card is current. twsBatteryCard is that shared hand-off
 * point, and it stays null until the first rebuild. A main-thread Handler times the connection
 * overlay, and the trans entries launch coroutines on a MainScope.
 */
package com.baidu.duer.superapp.fragment

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.widget.PopupWindowCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.oversea.calltrans.CallTranscriptionDataManager
import com.baidu.duer.oversea.calltrans.CallTranscriptionManager
import com.baidu.duer.oversea.calltrans.dialog.CallTransAlertDialog
import com.baidu.duer.oversea.calltrans.model.CallTranscriptionCardInfo
import com.baidu.duer.oversea.equalizer.ONE_VALUE
import com.baidu.duer.oversea.equalizer.SOURCE_KEY
import com.baidu.duer.superapp.maincard.DeviceCardListener
import com.baidu.duer.superapp.titlebar.HomeTitlebarContainer
import com.baidu.duer.superapp.core.BaseFragment
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.permission.PermissionCallback
import com.baidu.duer.superapp.core.permission.PermissionHelper
import com.baidu.duer.superapp.core.statistics.reportHomePageDisplay
import com.baidu.duer.superapp.device.card.entity.IntelligenceTransCardInfo
import com.baidu.duer.superapp.device.tracking.DeviceStatistics
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.device.util.ToastUtil
import com.baidu.duer.superapp.oversea.R
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent
import com.baidu.duer.superapp.trans.DeviceTransManager
import com.baidu.duer.superapp.utils.PrefsHelper
import com.baidu.duer.superapp.utils.ScreenUtils
import com.baidu.duer.superapp.viewmodels.DeviceViewModel
import com.baidu.duer.superapp.viewmodels.UserViewModel
import com.baidu.duer.superapp.widget.CenterConnectionOverlayView
import com.baidu.duer.superapp.widget.MainDeviceCardView
import com.baidu.duer.superapp.widget.MainNoteCardView
import com.baidu.duer.superapp.widget.TwsProBatteryView
import com.baidu.duer.trans.model.LanguageList
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.alibaba.android.arouter.launcher.ARouter
import com.orhanobut.logger.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class MainDeviceFragment : BaseFragment(), CoroutineScope {

    companion object

    /**
     * Every callback body is empty, so the outcome of the contacts request changes nothing here;
     * the preference flag written before the request is what stops a repeat request.
     */
    class ContactsPermissionListener : PermissionCallback {
        override fun onRationaleNeeded(permissions: Array<String>) {
        }

        override fun onGranted(permissions: Array<String>) {
        }

        override fun onDenied(
            permissions: Array<String>,
            isNeverAskAgain: Boolean,
            isShowRationale: Boolean
        ) {
        }
    }

    /**
     * MainScope runs on the main dispatcher, so coroutines started through this fragment's launch
     * may touch views and show toasts directly.
     */
    private val coroutineScope = MainScope()

    private lateinit var rootView: View
    private lateinit var userViewModel: UserViewModel
    private lateinit var deviceViewModel: DeviceViewModel
    private lateinit var homeTitleBarContainer: HomeTitlebarContainer
    private lateinit var titleBarLayout: FrameLayout
    private lateinit var connectionOverlayView: CenterConnectionOverlayView
    private lateinit var batteryContainer: FrameLayout
    private lateinit var noteCardView: MainNoteCardView
    private lateinit var titleBarView: View
    private lateinit var appVersionView: TextView

    private lateinit var contentLayout: ConstraintLayout

    private lateinit var mainHandler: Handler

    /**
     * Set in initViews before initTitleBar reads it as the title bar's top margin, so the bar sits
     * below the status bar.
     */
    private var statusBarHeight = 0


    private lateinit var twsProAiTab: View
    /**
     * Holds a TwsProBatteryView or a MainDeviceCardView, chosen in updateBatteryCard; observers
     * use safe calls, so any update that arrives before the first rebuild is dropped.
     */
    private var twsBatteryCard: DeviceCardListener? = null
    private lateinit var twsProCallTrans: TextView
    private lateinit var twsProAITrans: TextView
    private lateinit var twsProVoiceNote: TextView
    private lateinit var twsProTrans: TextView
    private lateinit var twsProHistory: TextView
    private lateinit var twsProEqEntry: TextView
    private lateinit var twsProEqMore: ImageView
    private lateinit var twsProEqContainer: ConstraintLayout
    /**
     * Built only in the TWS-pro branch of updateBatteryCard, then shown from the EQ "more" button.
     */
    private lateinit var mPopWindow: PopupWindow
    private lateinit var mPopWindowContentView: View


    /**
     * The title bar comes from the Skeleton container registry under "home.titlebar"; it receives
     * a fixed id and is added full-width with a top margin equal to the status-bar height.
     */
    private fun initTitleBar(savedInstanceState: Bundle?) {
        homeTitleBarContainer = Skeleton.getInstance()
            .generateContainer("home.titlebar", null) as HomeTitlebarContainer
        titleBarView = homeTitleBarContainer.onCreateView(
            activity, this, titleBarLayout, savedInstanceState
        )
        homeTitleBarContainer.onCreate()
        titleBarView.id = R.id.app_main_top_bar
        val layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = statusBarHeight
        titleBarLayout.addView(titleBarView, layoutParams)
    }

    /**
     * Must run before initViewModels and initUserViewModel, because their observers use these
     * views, the Handler and homeTitleBarContainer.
     */
    private fun initViews(savedInstanceState: Bundle?) {
        statusBarHeight = ScreenUtils.getStatusBarHeight(context)
        titleBarLayout = rootView.findViewById(R.id.titlebar_layout)
        batteryContainer = rootView.findViewById(R.id.main_device_card)
        noteCardView = rootView.findViewById(R.id.main_note_card)
        contentLayout = rootView.findViewById(R.id.content_layout)

        connectionOverlayView = rootView.findViewById(R.id.main_center_loading)
        appVersionView = rootView.findViewById(R.id.app_version)

        twsProAiTab = rootView.findViewById(R.id.home_tws_pro_card)
        twsProCallTrans = rootView.findViewById(R.id.item_btn_call)
        twsProVoiceNote = rootView.findViewById(R.id.item_btn_voice)
        twsProTrans = rootView.findViewById(R.id.item_btn_trans)
        twsProAITrans = rootView.findViewById(R.id.item_btn_trans_ai)
        twsProHistory = rootView.findViewById(R.id.intelligence_trans_card_history)
        twsProEqEntry = rootView.findViewById(R.id.eq_item_btn)
        twsProEqMore = rootView.findViewById(R.id.eq_card_more)
        twsProEqContainer = rootView.findViewById(R.id.eq_card_container)

        appVersionView.text = "1.4.6.0"
        initTitleBar(savedInstanceState)
        // Created here rather than at declaration, so updateConnectionState cannot run before this
        // line, which the initViews-then-initViewModels order in onActivityCreated ensures.
        mainHandler = Handler()

        // Fills DeviceTransManager's cardInfo, which the history button later passes on as
        // "card_info".
        initIntelligenceTransCards()
    }

    private val hideOverlayRunnable = Runnable {
        connectionOverlayView.visibility = View.GONE
    }

    /**
     * The pending hide is cancelled first so that a hide queued for an earlier state cannot remove
     * the overlay after state 1 arrives, e.g. 0 then 1 within 3000 ms keeps it visible. States 0
     * and 2 keep the overlay up for 3000 ms and then hide it, state 1 makes it visible, and any
     * other value only updates the overlay's state.
     */
    private fun updateConnectionState(device: BaseDevice) {
        mainHandler.removeCallbacks(hideOverlayRunnable)
        connectionOverlayView.setState(device.connectionState)
        when (device.connectionState) {
            0 -> {
                scheduleHideOverlay()
            }
            2 -> {
                scheduleHideOverlay()
            }
            1 -> {
                connectionOverlayView.visibility = View.VISIBLE
            }
        }
    }

    private fun scheduleHideOverlay() {
        mainHandler.postDelayed(hideOverlayRunnable, 3000)
    }

    /**
     * Asks for READ_CONTACTS at most once per install: the flag "key_permission_read_contacts" is
     * stored before the request is made, so a denial, or a later re-check while permission is
     * still missing, never prompts again.
     */
    private fun requestContactsPermission(){
        val hasRequest = PrefsHelper.getValue(requireContext(), "key_permission_read_contacts",
            false)
        val permissions=arrayOf(Manifest.permission.READ_CONTACTS)
        if (!hasRequest){
            //申请读取联系人权限
            val deniedPermissions = PermissionHelper.getDeniedPermissions(context, permissions)
            if (deniedPermissions.isNotEmpty()) {
                PrefsHelper.putValue(requireContext(), "key_permission_read_contacts", true)
                PermissionHelper.requestPermissionsWithListener(
                    context,
                    permissions,
                    ContactsPermissionListener()
                )
            }
        }
    }

    /**
     * Navigation happens only after the record permission succeeds and the engine reports
     * connected; otherwise a toast is shown, the failure message on permission failure or the
     * disconnect string when not connected.
     */
    private fun gotoTransPage(dest: String){
        DeviceTransManager.getInstance().requestRecordPermission(requireContext(),
            object : DeviceTransManager.PermissionCallback {
            override fun onSuccess() {
                // Runs in this fragment's MainScope, so the connection check, the language load
                // and the navigation happen in that order on the main thread.
                launch {
                    if (!DeviceUtils.isEngineConnected()) {
                        ToastUtil.showBottomToast(
                            requireContext(),
                            getString(R.string.device_call_trans_dma_disconnect))
                        return@launch
                    }
                    // The language list is loaded before routing, so the translation page opens
                    // with it in place.
                    LanguageList.loadLanguageList()
                    ARouter.getInstance().build(dest).navigation()
                }
            }

            override fun onFail(errMsg: String) {
                ToastUtil.showBottomToast(requireContext(), errMsg)
            }
        })
    }

    /**
     * Runs on every selectedDevice emission. It replaces the card inside batteryContainer, chooses
     * which home cards show, and re-registers every entry button's click listener;
     * setOnClickListener replaces any earlier listener, so repeated rebuilds do not stack
     * handlers.
     */
    private fun updateBatteryCard() {
        reportHomePageDisplay()
        batteryContainer.removeAllViews()
        val selectedDevice = deviceViewModel.selectedDevice.value
        // A non-null device whose productId differs from this constant gets the TWS-pro layout. A
        // null device, or one matching the constant, falls to the else branch with the plain card
        // and the note card.
        if (selectedDevice != null && selectedDevice.productId != "DHIo75mKGxNF4cpxPVyroTV7hGReHBrL") {
            noteCardView.visibility = View.GONE
            twsProAiTab.visibility = View.VISIBLE
            twsBatteryCard = TwsProBatteryView(requireActivity())
            (twsBatteryCard as TwsProBatteryView).refreshTipNew()
            // Applies the support and dismissal check at once, since the EQ container sits inside
            // the tab that has just been made visible.
            updateEqCardVisibility()

            // Guarded by a stored flag, so rebuilding the card many times still asks for contacts
            // at most once.
            requestContactsPermission()
            // Popup shown from the EQ card's "more" button
            val view: View = LayoutInflater.from(context).inflate(R.layout.app_tws_eq_card_pop_view,null)
            mPopWindowContentView = view
            val tipWidth = requireContext().resources.getDimensionPixelOffset(R.dimen.device_tws_enable_wakeup_pop_height)
            // The dimension read into tipWidth is passed as the popup's height; the width wraps
            // the content.
            mPopWindow = PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, tipWidth)
            mPopWindow.contentView = view
            // Focusable plus outside-touchable lets a tap outside the popup or a back press
            // dismiss it.
            mPopWindow.isFocusable = true
            mPopWindow.isOutsideTouchable = true
            mPopWindow.isTouchable = true
            // Tapping the popup permanently hides the EQ card: the dismissal is written to
            // "key_home_eq_card_need_dismiss", which updateEqCardVisibility reads here and on
            // every resume.
            view.setOnClickListener {
                DeviceStatistics.reportPromotionCardCloseClicked("SOUNDEFFECTS")
                if(mPopWindow.isShowing){
                    mPopWindow.dismiss()
                }
                PrefsHelper.putValue(activity, "key_home_eq_card_need_dismiss", true)
                updateEqCardVisibility()
            }
        } else {
            noteCardView.visibility = View.VISIBLE
            twsProAiTab.visibility = View.GONE
            twsBatteryCard = MainDeviceCardView(requireActivity())
        }


        // The cast holds because both card classes are assigned just above as views that also
        // implement DeviceCardListener.
        batteryContainer.addView(twsBatteryCard as View)
        // The new card shows the device's present state, which the observers below gave the card it replaces.
        deviceViewModel.connectionDevice.value?.let { twsBatteryCard?.updateDevice(it) }
        // Battery data is replayed only while the engine is connected, the same gate the
        // batteryInfo observer uses.
        deviceViewModel.batteryInfo.value?.takeIf { DeviceUtils.isEngineConnected() }?.let { twsBatteryCard?.updateBatteryInfo(it) }
        // The device is read again at click time, so the route matches the current selection. The
        // constant's product goes to the TWS settings page and every other product goes to the DMA
        // settings page, and both pass the device under "key_device_info".
        twsBatteryCard?.setOnSettingClickListener(object :
            MainDeviceCardView.OnSettingClickListener {
            override fun onSettingClick() {
                val device = deviceViewModel.selectedDevice.value
                if (device != null) {
                    if ("DHIo75mKGxNF4cpxPVyroTV7hGReHBrL" == device.productId) {
                        ARouter.getInstance().build("/app/OverseaTwsSettingsActivity")
                            .withSerializable("key_device_info", device).navigation()
                    } else {
                        ARouter.getInstance().build("/app/OverseaDmaSettingActivity")
                            .withSerializable("key_device_info", device).navigation()
                    }
                }
            }
        })
        noteCardView.setOnNoteClickListener {
            ARouter.getInstance().build("/voicenote/VoiceNoteListActivity").navigation()
        }

        // The notification guide appears at most once. For example, on the first tap with
        // notifications off the flag is saved and the dialog opens, and the next tap goes to the
        // call-transcription list even if notifications are still off. With notifications on, each
        // tap opens the list directly.
        twsProCallTrans.setOnClickListener {
            val guideEnable = PrefsHelper.getValue(requireContext(),
                "key_call_trans_home_card_guide_setting", false)
            if (!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled() && !guideEnable) {
                PrefsHelper.putValue(requireContext(), "key_call_trans_home_card_guide_setting", true)
                val alertData = CallTranscriptionCardInfo.AlertData()
                val button = CallTranscriptionCardInfo.Button()
                alertData.message = getString(R.string.device_call_record_tips)
                alertData.button = button
                button.link =
                    "xiaoduapp://open_local_page?page=phoneSetting"
                button.text = getString(R.string.device_call_push_button)
                CallTransAlertDialog(requireContext(), alertData).show()
            } else {
                CallTranscriptionManager.gotoCallTransList(requireContext(), false, "")
            }
        }
        twsProVoiceNote.setOnClickListener {
            ARouter.getInstance().build("/voicenote/VoiceNoteListActivity").navigation()
        }
        twsProTrans.setOnClickListener {
            gotoTransPage("/oversea_trans/MultiTranslationActivity")
        }
        twsProAITrans.setOnClickListener {
            gotoTransPage("/oversea_trans/AiTranslationActivity")
        }

        // Passes the card info built in initIntelligenceTransCards; that object is the one stored
        // in DeviceTransManager.
        twsProHistory.setOnClickListener {
            ARouter.getInstance().build("/trans/TransHistoryActivity")
                .withSerializable("card_info", DeviceTransManager.getInstance().cardInfo).navigation()
        }

        // The click is reported before the connection check, so taps made while disconnected are
        // counted too.
        twsProEqEntry.setOnClickListener {
            DeviceStatistics.reportPromotionCardClicked("SOUNDEFFECTS")
            if (!DeviceUtils.isEngineConnected()) {
                ToastUtil.showBottomToast(
                    requireContext(),
                    getString(R.string.device_call_trans_dma_disconnect)
                )
                return@setOnClickListener
            }
            val bundle = Bundle()
            // Marks the equalizer page as opened from this home card through the SOURCE_KEY extra.
            bundle.putInt(SOURCE_KEY, ONE_VALUE)
            ARouter.getInstance().build("/equalizer/EqualizerActivity").with(bundle).navigation()
        }
        // Shows the popup below the button, shifted right by the common_10dp size and up by the
        // same amount.
        twsProEqMore.setOnClickListener { view ->
            PopupWindowCompat.showAsDropDown(
                mPopWindow,
                view,
                requireActivity().resources.getDimensionPixelSize(
                    com.baidu.duer.superapp.dlp.R.dimen.common_10dp
                ),
                -requireActivity().resources.getDimensionPixelSize(
                    com.baidu.duer.superapp.dlp.R.dimen.common_10dp
                ),
                0
            )
        }
    }

    /**
     * Uses the activity-scoped ViewModel, so these observers read the same device state as other
     * screens of the activity. The observers are bound to viewLifecycleOwner, so they stop when
     * the view is destroyed and receive the latest values again once the view is started.
     */
    private fun initViewModels() {
        deviceViewModel =
            ViewModelProvider(requireActivity()).get(DeviceViewModel::class.java)
        deviceViewModel.selectedDevice.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                Logger.t("MainDeviceFragment").d("selectedDeviceData:: " + " " + it.name)
            }
            updateBatteryCard()
            // Called only after the card has been rebuilt from the new selection.
            deviceViewModel.releaseDevice();
        })

        // The Triple is read as box in first, left in second and right in third, matching the log
        // line. Updates are forwarded only while the engine is connected, so a stale level is not
        // pushed when it is not.
        deviceViewModel.batteryInfo.observe(viewLifecycleOwner, Observer {
            Logger.t("MainDeviceFragment")
                .d("left:" + it.second + ", right:" + it.third + ", box:" + it.first)
            if (DeviceUtils.isEngineConnected()) {
                Logger.t("MainDeviceFragment").d("updateBatteryInfo::")
                twsBatteryCard?.updateBatteryInfo(it)
            }
        })

        // A null emission is ignored, leaving the overlay and the card in their last state.
        deviceViewModel.connectionDevice.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                Logger.t("MainDeviceFragment").d("device:: connectionstate = " + it.connectionState)
                updateConnectionState(it)
                twsBatteryCard?.updateDevice(it)
            }
        })

        // Left and right activation changes go to the current card tagged with their side; the
        // card decides how to show them.
        deviceViewModel.rightTwsActivated.observe(viewLifecycleOwner, Observer {
            Logger.t("MainDeviceFragment").d("toggleDeviceState:: RIGHT = $it")
            twsBatteryCard?.onTwsActivatedChanged(TwsActivatedChangedEvent.Direction.RIGHT, it)
        })
        deviceViewModel.leftTwsActivated.observe(viewLifecycleOwner, Observer {
            Logger.t("MainDeviceFragment").d("toggleDeviceState:: LEFT = $it")
            twsBatteryCard?.onTwsActivatedChanged(TwsActivatedChangedEvent.Direction.LEFT, it)
        })
    }

    /**
     * The card shows only when the selected DMA device supports sound effects and the user has not
     * dismissed it. A null device counts as unsupported; for example, a supported device with the
     * dismissal flag set stays hidden.
     */
    private fun updateEqCardVisibility(){
        val device = DeviceUtils.getSelectedDmaDevice()
        val isSupport = device?.isSupportSoundEffects ?: false
        val isNeedDismiss = PrefsHelper.getValue(activity, "key_home_eq_card_need_dismiss", false)
        if(!isSupport || isNeedDismiss) twsProEqContainer.visibility = View.GONE else twsProEqContainer.visibility = View.VISIBLE
    }

    /**
     * Builds two trans cards with empty title and functionType, each with only a local-page link.
     */
    private fun initIntelligenceTransCards() {
        val intelligenceTransCardInfo = IntelligenceTransCardInfo()
        intelligenceTransCardInfo.card = ArrayList()
        val bean1 = IntelligenceTransCardInfo.CardBean()
        bean1.title = ""
        bean1.functionType = ""
        val buttonBean1 = IntelligenceTransCardInfo.CardBean.ButtonBean()
        buttonBean1.link = "xiaoduapp://open_local_page?page=translationHearing"
        bean1.button = buttonBean1

        val bean2 = IntelligenceTransCardInfo.CardBean()
        bean2.title = ""
        bean2.functionType = ""
        val buttonBean2 = IntelligenceTransCardInfo.CardBean.ButtonBean()
        buttonBean2.link = "xiaoduapp://open_local_page?page=translationDialogue"
        bean2.button = buttonBean2
        (intelligenceTransCardInfo.card as ArrayList<IntelligenceTransCardInfo.CardBean>).run {
            add(bean2)
            add(bean1)
        }
        DeviceTransManager.getInstance().cardInfo = intelligenceTransCardInfo
    }

    /**
     * A logged-out state and a failed or absent avatar load both fall back to the default
     * portrait; a logged-in user's head image is loaded with a circle crop.
     */
    private fun initUserViewModel() {
        userViewModel = ViewModelProvider(requireActivity()).get(UserViewModel::class.java)
        userViewModel.loggedIn.observe(viewLifecycleOwner, Observer {
            if (!it) {
                homeTitleBarContainer.userIcon.setImageResource(R.drawable.ic_user_portrait)
            }
        })
        // The login state is checked again when the info arrives, so info that lands after logout
        // does not replace the default icon.
        userViewModel.userInfo.observe(viewLifecycleOwner, Observer {
            if (userViewModel.userService.isLogin) {
                Glide.with(this).load(it.headImg).placeholder(R.drawable.ic_user_portrait)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .error(R.drawable.ic_user_portrait)
                    .into(homeTitleBarContainer.userIcon)
            } else {
                homeTitleBarContainer.userIcon.setImageResource(R.drawable.ic_user_portrait)
            }

        })
    }
    /**
     * The order matters: views and the Handler must exist before observers fire, and onStart later
     * reads userViewModel and homeTitleBarContainer, which are set here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews(savedInstanceState)
        initViewModels()
        initUserViewModel()
        CallTranscriptionDataManager.updateDb()
    }

    /**
     * Only inflates and keeps the root view; the views inside it are looked up later in initViews.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.app_fragment_device_main, container, false)
        return rootView
    }

    /**
     * Forwards the view teardown to the title bar container, which was created in initTitleBar.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        homeTitleBarContainer.onDestroyView()
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        homeTitleBarContainer.onPause()
    }

    /**
     * Rechecks EQ visibility on each resume, so a dismissal or a change in device support made
     * elsewhere is shown on return.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        homeTitleBarContainer.onResume()
        twsBatteryCard?.onResume()
        updateEqCardVisibility()
    }

    /**
     * When logged in, the profile is requested again, and the result arrives through the userInfo
     * observer; otherwise the default portrait is set at once.
     */
    override fun onStart() {
        super.onStart()
        if (userViewModel.userService.isLogin) {
            userViewModel.requestUserInfo()
        } else {
            homeTitleBarContainer.userIcon.setImageResource(R.drawable.ic_user_portrait)
        }
    }

    /**
     * Backs the fragment's CoroutineScope with the MainScope, which is why launch inside
     * gotoTransPage needs no explicit scope.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

}
