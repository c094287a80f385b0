/*
 * Declares a privacy-shield config type with an authorization-result listener; buildParams returns
 * a fresh empty map whatever config it gets.
 */
package com.baidu.duer.superapp.core.privacy

import java.util.HashMap

/**
 * 隐私盾配置信息类
 */
class PrivacyConfig {

    interface PrivacyListener {

        /**
         * 授权结果
         *
         * @param isSuccess
         */
        fun onResult(isSuccess: Boolean)
    }

    companion object {
        @JvmStatic
        fun buildParams(config: PrivacyConfig): HashMap<String, Any> = hashMapOf<String, Any>()
    }
}
