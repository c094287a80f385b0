/*
 * Copies string extras from the launching intent into a VoiceNoteDetailActivity when ARouter
 * injects it. The title and id are set only when their extras are present, while asrRes and pcmRes
 * take the extra value directly, null included.
 */
package com.baidu.duer.oversea.voicenote

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `VoiceNoteDetailActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val paramsTarget = target as VoiceNoteDetailActivity
        // noteTitle and noteId are lateinit, so if the extra is missing the field stays unassigned
        // and reading it later throws.
        paramsTarget.intent.getStringExtra("noteTitle")?.let { paramsTarget.noteTitle = it }
        paramsTarget.intent.getStringExtra("noteId")?.let { paramsTarget.noteId = it }
        paramsTarget.asrRes = paramsTarget.intent.getStringExtra("asrRes")
        paramsTarget.pcmRes = paramsTarget.intent.getStringExtra("pcmRes")
    }
}
