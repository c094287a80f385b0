/*
 * Guide screen with two connect buttons, a user avatar and a back button that is hidden unless
 * shown. onCreateView inflates the layout into rootView, and every view getter looks its view up
 * from it. onViewCreated then subscribes to user info from the activity-scoped UserViewModel.
 * onStart either requests fresh info or shows the default icon. Both connect buttons call
 * DeviceUtils.startBluetoothActivity and differ only in the fixed string passed to
 * openTwsConnectPage.
 */
package com.baidu.duer.superapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.core.BaseFragment
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.devicehelper.openTwsConnectPage
import com.baidu.duer.superapp.oversea.R
import com.baidu.duer.superapp.service.user.DumiUserInfo
import com.baidu.duer.superapp.utils.AndroidUtils
import com.baidu.duer.superapp.viewmodels.UserViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.orhanobut.logger.Logger

class DeviceGuideFragment : BaseFragment() {
    /**
     * Set in onCreateView, and the views below read it, so touching any of them earlier
     * throws.
     */
    private lateinit var rootView: View
    /**
     * Each read runs findViewById on rootView again; nothing is cached.
     */
    private val connectView get() = run {
        rootView.findViewById<TextView>(R.id.connect_tws_device_append)
    }
    private val twsProConnectView get() = run {
        rootView.findViewById<TextView>(R.id.connect_tws_pro_add)
    }
    private val userCenterRoot get() = run {
        rootView.findViewById<FrameLayout>(R.id.user_center_root)
    }
    private val userCenterIv get() = run {
        rootView.findViewById<ImageView>(R.id.user_center_iv)
    }
    private val backImage get() = run {
        rootView.findViewById<ImageView>(R.id.title_back)
    }
    /**
     * Scoped to the activity, so fragments of that activity that fetch it the same way share one
     * instance. It is created on first access, which is onViewCreated, and requireActivity throws
     * if the fragment is detached.
     */
    private val userViewModel: UserViewModel by lazy {
        ViewModelProvider(requireActivity()).get(UserViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Must be assigned before the view properties are read just below.
        rootView = inflater.inflate(R.layout.app_fragment_device_guide, container, false)
        connectView.setOnClickListener {
            onConnectClick(it)
        }
        twsProConnectView.setOnClickListener {
            onTwsProConnectClick(it)
        }
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so coming back to the screen while logged in requests the info
        // again. The result arrives through the userInfo observer, not as a return value.
        if (userViewModel.userService.isLogin()) {
            userViewModel.requestUserInfo()
        } else {
            // When logged out no request is made, so the default icon is set directly here.
            userCenterIv.setImageResource(R.drawable.ic_user_black)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to viewLifecycleOwner rather than to the fragment, so the
        // subscription follows the view's lifetime.
        userViewModel.userInfo.observe(viewLifecycleOwner, {
            onUserInfoChanged(it)
        })

        userCenterIv.setOnClickListener {
            onUserCenterClick(it)
        }
    }

    private fun onConnectClick(view: View?) {
        // On success, checkAndConnect runs before the connect page opens. On failure the message
        // is shown as a toast and logged, and no page opens.
        DeviceUtils.startBluetoothActivity(object : DeviceUtils.ResultCallback {
            override fun onSuccess() {
                DeviceManager.getInstance().checkAndConnect()
                openTwsConnectPage("82WMgxyFkVsjzAvvqfhxuFRGPCqqtsOV")
            }

            override fun onFail(message: String?) {
                AndroidUtils.showToast(context, message)
                Logger.t("DeviceGuideFragment").d("startConnectDevice#onFaile#$message")
            }
        })
    }

    /**
     * This matches onConnectClick except for the fixed string passed to openTwsConnectPage.
     */
    private fun onTwsProConnectClick(view: View?) {
        DeviceUtils.startBluetoothActivity(object : DeviceUtils.ResultCallback {
            override fun onSuccess() {
                DeviceManager.getInstance().checkAndConnect()
                openTwsConnectPage("S40SHpMI3BMchWKr6Ph31I4EUKB3tnRY")
            }

            override fun onFail(message: String?) {
                AndroidUtils.showToast(context, message)
                Logger.t("DeviceGuideFragment").d("startConnectDevice#onFaile#$message")
            }
        })
    }

    private fun onUserInfoChanged(loginInfo: DumiUserInfo) {
        // Login is checked again when info is delivered, so info that arrives while logged out
        // still leaves the default icon.
        if (userViewModel.userService.isLogin()) {
            // The default icon shows while the image loads and stays if loading fails; a loaded
            // headImg is cropped to a circle.
            Glide.with(this)
                .load(loginInfo.headImg)
                .placeholder(R.drawable.ic_user_black)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .error(R.drawable.ic_user_black)
                .into(userCenterIv)
        } else {
            userCenterIv.setImageResource(R.drawable.ic_user_black)
        }
    }

    private fun onUserCenterClick(view: View) {
        userViewModel.openUserCenter()
    }

    /**
     * Callable by the host once the view exists, because backImage reads rootView. Each call sets
     * the click listener again, replacing the previous one.
     */
    fun showBackButton() {
        backImage.visibility = View.VISIBLE
        backImage.setOnClickListener {
            onBackClick(it)
        }
    }

    private fun onBackClick(view: View?) {
        // Finishes the whole hosting activity, not just this fragment.
        requireActivity().finish()
    }

    companion object {
    }
}
