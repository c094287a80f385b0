/*
 * Base for voice note screens: each created screen pauses media playback and stays registered with
 * DeviceTransManager until it is destroyed.
 */
package com.baidu.duer.oversea.voicenote

import android.os.Bundle
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.trans.DeviceTransManager

abstract class BaseVoiceNoteActivity : CommonTitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The runtime subclass is registered, not BaseVoiceNoteActivity itself.
        DeviceTransManager.getInstance().addActivity(javaClass)
        DeviceUtils.pauseMediaPlayback()
    }

    override fun onDestroy() {
        super.onDestroy()
        DeviceTransManager.getInstance().removeActivity(javaClass)
    }
}
