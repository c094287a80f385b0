/*
 * Forwards each login request to a UserService that is fetched from Skeleton on first use; the !!
 * makes that first call throw if no service is returned.
 */
package com.baidu.duer.superapp.login.viewmodels

import androidx.lifecycle.ViewModel
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.service.user.UserService

class LoginViewModel : ViewModel() {

    companion object

    private val userService by lazy {
        Skeleton.getInstance().generateServiceInstance(UserService::class.java)!!
    }

    fun loginWithGoogle() = userService.loginWithGoogle()

    fun loginWithFacebook(){
        userService.loginWithFaceBook();
    }

    fun loginWithTwitter() = userService.loginWithTwitter()
}
