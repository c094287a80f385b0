/*
 * Fills CallRecordDetailActivity's fields from the noteTitle, sessionId, position and searchKey
 * intent extras when onCreate calls ARouter's inject. The string fields are set only when their
 * extra is present, and position falls back to its current value.
 */
package com.baidu.duer.oversea.calltrans.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CallRecordDetailActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: CallRecordDetailActivity = target as CallRecordDetailActivity
        substitute.intent.getStringExtra("noteTitle")?.let { substitute.noteTitle = it }
        substitute.intent.getStringExtra("sessionId")?.let { substitute.sessionId = it }
        substitute.position = substitute.intent.getIntExtra("position", substitute.position)
        substitute.intent.getStringExtra("searchKey")?.let { substitute.searchKey = it }
      }
}
