/*
 * Shows the login screen, passes taps on the provider rows to LoginViewModel, and closes itself
 * once a LoginSuccessEvent arrives on the default EventBus. Registering in onCreate and
 * unregistering in onDestroy tie the subscription to the activity's lifetime. The views are looked
 * up lazily, so they must not be touched before setContentView runs.
 */
package com.baidu.duer.superapp.login

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.core.BaseActivity
import com.baidu.duer.superapp.login.viewmodels.LoginViewModel
import com.baidu.duer.superapp.oversea.R
import com.baidu.duer.superapp.service.user.LoginSuccessEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BaseActivity() {

    private val googleLoginItem: LinearLayout by lazy { findViewById<LinearLayout>(R.id.item_login_google) }
    private val facebookLoginItem: LinearLayout by lazy { findViewById<LinearLayout>(R.id.item_login_facebook) }
    private val twitterLoginItem: LinearLayout by lazy { findViewById<LinearLayout>(R.id.item_login_twitter) }
    private val backArrowView: ImageView by lazy { findViewById<ImageView>(R.id.login_preview) }

    /**
     * ViewModelProvider returns the same LoginViewModel for this activity across configuration
     * changes.
     */
    private val loginViewModel by lazy {
        ViewModelProvider(this).get(LoginViewModel::class.java)
    }

    private fun setupListeners() {
        googleLoginItem.setOnClickListener {
            loginViewModel.loginWithGoogle()
        }
        facebookLoginItem.setOnClickListener {
            loginViewModel.loginWithFacebook()
        }
        // The Facebook and Twitter rows get click handlers but are hidden, so only the Google row
        // can be tapped.
        facebookLoginItem.visibility = View.GONE
        twitterLoginItem.setOnClickListener {
            loginViewModel.loginWithTwitter()
        }
        twitterLoginItem.visibility = View.GONE

        backArrowView.setOnClickListener {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_activity_login)
        EventBus.getDefault().register(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = resources.getColor(com.baidu.duer.superapp.dlp.R.color.common_page_backgroud)

        setupListeners()

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so finish() runs there whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(event: LoginSuccessEvent) {
        finish()
    }

}
