/*
 * Shows one wave bar per entry of waveData in a RecyclerView: the item count follows the array
 * length, and each bound holder gets the level stored at its position.
 */
package com.baidu.duer.oversea.calltrans.Adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.oversea.calltrans.viewholder.CallRecordWaveViewHolder

class CallRecordWaveAdapter : RecyclerView.Adapter<CallRecordWaveViewHolder>() {

    var waveData: IntArray? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallRecordWaveViewHolder {
        return CallRecordWaveViewHolder(parent)
    }

    override fun onBindViewHolder(holder: CallRecordWaveViewHolder, position: Int) {
        // Binding stays in range even if waveData is replaced by a shorter array; with a null
        // array the holder is left unbound.
        if (waveData != null && position < waveData!!.size) {
            holder.setWaveLevel(waveData!![position])
        }
    }

    override fun getItemCount(): Int = waveData?.size ?: 0
}
