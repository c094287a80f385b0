/*
 * Binds one stored transcript line to an already inflated row view. It picks the row icon from the
 * type and, for type 2, from the speaker name, then shows the line with searchKey highlighted. For
 * other types the icon comes from the user info shared through CallTranscriptionManager and is
 * loaded through Glide.
 */
package com.baidu.duer.oversea.calltrans.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.oversea.calltrans.CallTranscriptionManager
import com.baidu.duer.oversea.calltrans.CallTransResourceIds
import com.baidu.duer.oversea.calltrans.CallTransDrawables
import com.baidu.duer.oversea.calltrans.highlightText
import com.baidu.duer.oversea.calltrans.model.CallTransStorageData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

class CallTransDataViewHolder(parent: View) : RecyclerView.ViewHolder(parent) {

    val icon: ImageView by lazy {
        itemView.findViewById<ImageView>(CallTransResourceIds.item_icon)
    }
    val content: TextView by lazy {
        itemView.findViewById<TextView>(CallTransResourceIds.item_content)
    }

    fun bind(item: CallTransStorageData, type: Int, searchKey: String) {
        // Type 2 uses two fixed icons: a name equal to that literal gets the second icon, and any
        // other name gets the first.
        if (type == 2) {
            if ("对方" == item.name) {
                icon.setImageResource(CallTransDrawables.device_call_trans_icon_2)
            } else {
                icon.setImageResource(CallTransDrawables.device_call_trans_icon_1)
            }
        } else {
            // With no user info the default header is set at once. Otherwise the head image is
            // cropped to a circle, and the default header appears if loading fails.
            if (CallTranscriptionManager.userInfo == null) {
                icon.setImageResource(CallTransDrawables.core_default_user_header)
            } else {
                Glide.with(itemView.context).load(CallTranscriptionManager.userInfo!!.headImg).apply(
                    RequestOptions.bitmapTransform(CircleCrop())
                )
                    .error(CallTransDrawables.core_default_user_header)
                    .into(icon)
            }
        }
        // The highlight is applied on every bind, so a recycled row never keeps spans from an
        // earlier search key.
        content.text = highlightText(item.data, searchKey)
    }

}
