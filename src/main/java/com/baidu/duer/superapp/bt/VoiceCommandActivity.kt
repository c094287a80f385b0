/*
 * A dialog-styled activity that sets its layout, passes a wakeup to VoiceRecordManager when wakeup
 * is enabled or the intent's fromAsrClick extra is true, and then closes.
 */
package com.baidu.duer.superapp.bt

import android.os.Bundle
import com.baidu.duer.superapp.bt.voice.VoiceRecordManager
import com.baidu.duer.superapp.core.dialog.DialogActivity

class VoiceCommandActivity : DialogActivity() {
    private fun handleWakeupIntent() {
        val fromAsrClick = this.intent.getBooleanExtra("fromAsrClick", false)
        if (VoiceRecordManager.isWakeupEnabled() || fromAsrClick) {
            VoiceRecordManager.handleWakeup()
        }
        // The activity finishes in every case, so it never stays on screen after the wakeup is
        // dispatched.
        this.finish()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(BtLayoutResources.bluetooth_voice_activity)
        handleWakeupIntent()
    }
}
