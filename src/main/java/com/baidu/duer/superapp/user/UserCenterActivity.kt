/*
 * Shows the user-center screen: avatar and name, a login toggle, upgrade state, app version, and
 * entries for the terms, privacy policy and about page. onCreate inflates the layout, reports the
 * page visit, then attaches LiveData observers from two view models before setting click
 * listeners. Observers only push state into views, while clicks either call view-model actions or
 * navigate by ARouter path. Both web entries go through openH5Link, which hands the URL to a
 * shared web activity in a bundle.
 */
package com.baidu.duer.superapp.user

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.statistics.reportEnterPersonalPage
import com.baidu.duer.superapp.core.statistics.reportLoginStatus
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.oversea.R
import com.baidu.duer.superapp.user.viewmodels.UserCenterViewModel
import com.baidu.duer.superapp.viewmodels.UserViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

import com.alibaba.android.arouter.launcher.ARouter

import com.orhanobut.logger.Logger

class UserCenterActivity : CommonTitleActivity() {
    companion object {
        const val TAG = "UserCenterActivity"
        /**
         * Each link carries the agreement text's location percent-encoded in the dataSource query
         * parameter, so it must stay encoded to survive as a single parameter inside the fragment.
         */
        const val URL_FOR_TERMS_OF_USE = "https://web.example/superapp/tts.html#/protocolConfig?dataSource=https%3A%2F%2Fstatic.example%2Fsuperapp%2FAppUserAgreement.txt"
        const val URL_FOR_PRIVACY_POLICY = "https://web.example/superapp/tts.html#/protocolConfig?dataSource=https%3A%2F%2Fstatic.example%2Fsuperapp%2FAppPrivacyPolicy_1637911263827.txt"
    }

    /**
     * Returning an empty string leaves the title bar from CommonTitleActivity without text.
     */
    override fun getTitleName(): String {
        return ""
    }

    /**
     * These views are looked up on first access, so they must not be touched before setContentView
     * in onCreate has run.
     */
    private val userImg: ImageView by lazy { findViewById(R.id.user_info_icon) }
    private val userName: TextView by lazy { findViewById(R.id.user_info_name) }
    private val appVersion: TextView by lazy { findViewById(R.id.app_version) }
    private val upgradeView: SettingSecondaryItemView by lazy { findViewById(R.id.item_upgrade) }
    private val questionView: SettingSecondaryItemView by lazy { findViewById(R.id.item_question) }
    private val helpView: SettingSecondaryItemView by lazy { findViewById(R.id.item_help) }
    private val termsView: SettingSecondaryItemView by lazy { findViewById(R.id.item_terms) }
    private val protocolView: SettingSecondaryItemView by lazy { findViewById(R.id.item_protocol) }
    private val aboutView: SettingSecondaryItemView by lazy { findViewById(R.id.item_about) }
    private val loginStatusView: TextView by lazy { findViewById(R.id.user_center_login_status) }

    /**
     * Both view models are scoped to this activity through ViewModelProvider(this), so they
     * survive configuration changes and are created only when first used.
     */
    private val userViewModel: UserViewModel by lazy { ViewModelProvider(this).get(UserViewModel::class.java) }
    private val userCenterViewModel: UserCenterViewModel by lazy { ViewModelProvider(this).get(UserCenterViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_activity_user_center)
        reportEnterPersonalPage()
        // Observers and listeners are attached only after setContentView, because they immediately
        // resolve the lazy view fields.
        initDataObserve()
        initialClickListener()
    }

    /**
     * 初始化数据源监听
     */
    private fun initDataObserve() {
        //用户信息
        userViewModel.userInfo.observe(this) { userInfo ->
            userName.text = userInfo.userName
            // The avatar is circle-cropped, and the unlogged icon is shown if loading fails.
            Glide.with(this).load(userInfo.headImg)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .error(R.drawable.user_center_icon_unlogin)
                .into(userImg)
        }
        //用户登录状态
        userViewModel.loggedIn.observe(this) { isLoggedIn ->
            if (isLoggedIn) {
                // Logged-in state shows the R.string.unlogin text and logged-out state shows
                // R.string.login; tapping calls toggleLogin, so the label changes with each
                // emission.
                loginStatusView.text = resources.getString(R.string.unlogin)
            } else {
                loginStatusView.text = resources.getString(R.string.login)
                // Name and icon are reset to placeholders here, and the userInfo observer also
                // writes them, so whichever LiveData emits last decides what is shown.
                userName.text = resources.getString(R.string.title_unlogin)
                userImg.setImageResource(R.drawable.user_center_icon_unlogin)
            }
            // This runs on every emission, including the first value delivered when observing
            // starts, so one status is reported per observation.
            reportLoginStatus(if (isLoggedIn) "LOGIN" else "UNLOGIN")
        }

        //版本更新状态
        userCenterViewModel.loginStatus.observe(this) { needUpgrade ->
            if (needUpgrade) {
                //如果需要更新，文字颜色为红色
                upgradeView.setContentWithColor(
                    getString(R.string.user_center_item_upgrade_has_new_version),
                    R.color.core_settings_secondary_item_content_color_red
                )

            } else {
                //已经最新版本
                upgradeView.setContentWithColor(
                    getString(R.string.user_center_item_upgrade_already_newest_version),
                    R.color.core_settings_secondary_item_content_color
                )

            }
        }
        appVersion.text = "1.4.6.0"
    }

    /**
     * 初始化点击监听
     */
    private fun initialClickListener() {

        upgradeView.setOnClickListener { view ->
            userCenterViewModel.reportAboutClick(this)
        }
        termsView.setOnClickListener {
            openH5Link(URL_FOR_TERMS_OF_USE)
        }
        protocolView.setOnClickListener {
            openH5Link(URL_FOR_PRIVACY_POLICY)
        }
        aboutView.setOnClickListener {
            // Navigation uses only the route path and passes no extras.
            ARouter.getInstance().build("/app/AboutActivity").navigation()
        }
        loginStatusView.setOnClickListener {
            userViewModel.toggleLogin()
        }
    }

    /**
     * 打开h5页面
     *
     * @param h5Url h5地址
     */
    private fun openH5Link(h5Url: String) {
        val params = Bundle()
        // The only callers pass non-empty constants, so this branch just logs and returns without
        // navigating.
        if (TextUtils.isEmpty(h5Url)) {
            Logger.t(TAG).e("h5Url is empty")
            return
        }
        // The target activity must read the URL under this same "web_url" key.
        params.putString("web_url", h5Url)
        ARouter.getInstance().build("/core/CommonWebActivity").with(params).navigation()
    }
}
