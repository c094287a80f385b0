/*
 * Sizes one bar of a recorded-call waveform in a RecyclerView: the holder inflates its own bar
 * layout, and each setWaveLevel call resets the bar height in dp from a level value.
 */
package com.baidu.duer.oversea.calltrans.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.utils.ScreenUtils
import kotlin.random.Random

class CallRecordWaveViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        DeviceLayouts.device_call_record_wave_item,
        parent,
        false
    )
) {

    val waveItem: View by lazy {
        itemView.findViewById<View>(DeviceResourceIds.wave_item)
    }

    fun setWaveLevel(db: Int) {
        // Bar height follows the level with a small random jitter, never below 2
        val level = db - 15 + Random.nextInt(0, 3)
        // Jitter is 0 to 2, so db = 20 with jitter 1 gives 6 dp, while db = 10 gives at most -3,
        // which is clamped to 2 dp.
        waveItem.layoutParams.height =
            ScreenUtils.dpToPx(itemView.context, if (level < 2) 2 else level)
    }

}
