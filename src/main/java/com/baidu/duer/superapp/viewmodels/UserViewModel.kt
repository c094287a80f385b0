/*
 * Tracks the login state and the user profile for the UI, reading both from a UserService obtained
 * lazily through Skeleton. On creation it subscribes to EventBus, publishes the current login
 * state and fetches the profile. Later login and logout events update loggedIn, and a login also
 * fetches the profile again. Navigation to the login and user-center screens goes through ARouter
 * paths.
 */
package com.baidu.duer.superapp.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.service.user.ChangeAccountEvent
import com.baidu.duer.superapp.service.user.DumiUserInfo
import com.baidu.duer.superapp.service.user.IDumiUserInfoListener
import com.baidu.duer.superapp.service.user.LoginSuccessEvent
import com.baidu.duer.superapp.service.user.LogoutEvent
import com.baidu.duer.superapp.service.user.UserService
import com.alibaba.android.arouter.launcher.ARouter
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserViewModel : ViewModel() {
    companion object {
        private const val TAG = "UserViewModel"
    }

    val loggedIn = MutableLiveData<Boolean>()
    val userInfo = MutableLiveData<DumiUserInfo>()

    val userService: UserService by lazy {
        Skeleton.getInstance().generateServiceInstance(UserService::class.java) as UserService
    }

    init {
        // Registration comes first, so sticky login and logout events posted earlier reach this
        // instance during register.
        EventBus.getDefault().register(this)
        loggedIn.postValue(userService.isLogin)
        requestUserInfo()
    }

    fun toggleLogin() {
        // When logged in, this logs out through the service; otherwise it only opens the login
        // route and leaves loggedIn unchanged.
        if (userService.isLogin) {
            userService.logout(false);
        } else {
            ARouter.getInstance().build("/app/LoginActivity").navigation()
        }
    }


    fun openUserCenter() {
        ARouter.getInstance().build("/app/UserCenterActivity").navigation();
    }

    fun requestUserInfo() {
        val isLogin = userService.isLogin
        Logger.t(TAG).d("requestUserInfo:: isLogin = $isLogin")
        // When logged out, nothing is requested. After a failed request, userInfo also keeps its
        // previous value.
        if (isLogin) {
            userService.getDumiUserInfo(object : IDumiUserInfoListener {
                override fun onSuccess(userInfo: DumiUserInfo) {
                    Logger.t(TAG).json(JSON.toJSONString(userInfo))
                    this@UserViewModel.userInfo.postValue(userInfo)
                }

                override fun onFail(errorCode: Int, exception: Throwable?) {
                }
            })
        }
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onLoginSuccessEvent(event: LoginSuccessEvent?) {
        // Because the event is sticky, an earlier login is replayed on registration, which can
        // trigger a second profile request besides the one in init.
        loggedIn.postValue(true)
        requestUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onLogoutEvent(event: LogoutEvent?) {
        // Only loggedIn changes here; userInfo keeps its last value.
        loggedIn.postValue(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeAccountEvent(event: ChangeAccountEvent?) {
    }
}
