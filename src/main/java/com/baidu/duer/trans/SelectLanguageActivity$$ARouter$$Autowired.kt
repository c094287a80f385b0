/*
 * Copies the language_type and trans_type string extras from a SelectLanguageActivity's launching
 * intent into its mLanguageType and mTransType fields when ARouter injects it.
 */
package com.baidu.duer.trans

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SelectLanguageActivity$$ARouter$$Autowired` : ISyringe {


    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The cast throws ClassCastException if the target is any other type.
        val new = target as SelectLanguageActivity


        // 参数为空时保持未初始化状态
        new.intent.getStringExtra("language_type")?.let { new.mLanguageType = it }

        new.intent.getStringExtra("trans_type")?.let { new.mTransType = it }

    }


}
