package com.baidu.duer.oversea.calltrans.activity

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Copies intent extras into CallTranscriptionDetailsActivity's @Autowired fields (ARouter's inject looks this class
 * up by name), as its neighbour CallRecordDetailActivity's does.
 */
class `CallTranscriptionDetailsActivity$$ARouter$$Autowired`: ISyringe {

    override fun inject(target: Any) {
        val substitute: CallTranscriptionDetailsActivity = target as CallTranscriptionDetailsActivity
        // A field is only overwritten when its extra is present.
        substitute.intent.getStringExtra("noteTitle")?.let { substitute.noteTitle = it }
        substitute.intent.getStringExtra("sessionId")?.let { substitute.sessionId = it }
        substitute.intent.getStringExtra("searchKey")?.let { substitute.searchKey = it }
        substitute.position = substitute.intent.getIntExtra("position", substitute.position)
    }
}
