/*
 * Reacts to the system locale-change broadcast by logging it and reloading the language list on an
 * IO coroutine, so onReceive returns without waiting for the load.
 */
package com.baidu.duer.superapp.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.baidu.duer.trans.model.LanguageList
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LocaleChangeReceiver : BroadcastReceiver() {

    companion object {

    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // Any other action is ignored.
        if (Intent.ACTION_LOCALE_CHANGED == action) {
            Logger.t("LocaleChangeReceiver").d("onReceive:: Locale Changed!")
            // This scope is created fresh and tied to no lifecycle, so nothing cancels the load
            // when onReceive returns.
            CoroutineScope(Dispatchers.IO).launch {
                // 加载语言列表
                LanguageList.loadLanguageList(true)
            }
        }
    }
}
