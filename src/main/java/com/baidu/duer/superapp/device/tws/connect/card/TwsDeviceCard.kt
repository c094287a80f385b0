/*
 * Shows one TWS earphone device as a card in a card list. onCreateView looks up the four child
 * views once, and onBindView fills the name, icon and optional corner badge from the
 * TwsTypeDeviceCardInfo in each bound item. The bound info stays in a field so that a tap on the
 * append view can open the TWS connect page with that device's client id. The view fields are
 * lateinit, so onCreateView must run before any bind.
 */
package com.baidu.duer.superapp.device.tws.connect.card

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.core.image.ImageLoader
import com.baidu.duer.superapp.core.skeleton.RefreshCardCreator
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.tws.connect.entity.TwsTypeDeviceCardInfo
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide

class TwsDeviceCard : RefreshCardCreator() {
    private var cardInfo: TwsTypeDeviceCardInfo? = null

    private lateinit var nameTV: TextView
    private lateinit var appendTV: TextView
    private lateinit var iconIV: ImageView
    private lateinit var cornerIV: ImageView

    override fun layout(): Int {
        return DeviceLayouts.device_item_connect_tws
    }

    override fun dividerAtFirstPositionVertical(): Int {
        return 6
    }

    override fun dividerInSameTypeCardVertical(): Int {
        return 6
    }

    override fun onBindView(itemInfo: CommonItemInfo?, position: Int) {
        super.onBindView(itemInfo, position)
        cardInfo = itemInfo?.itemData as TwsTypeDeviceCardInfo

        // Copying the mutable field into a local val lets the compiler smart-cast it to non-null
        // for the reads below.
        val cardInfo = this.cardInfo
        if (cardInfo != null) {
            nameTV.text = cardInfo.displayDeviceItem?.clientName
            ImageLoader.loadImageUrl(context, cardInfo.displayDeviceItem?.clientImage, iconIV)
            // Clearing also cancels a corner load still pending for the device bound before.
            Glide.with(context.applicationContext).clear(cornerIV)
            // With no corner image the badge stays empty, because the clear above has already
            // removed the previous device's picture.
            cardInfo.displayDeviceItem?.corner?.img?.let {
                ImageLoader.loadImageUrl(context, it, cornerIV)
            }
        }
    }

    override fun onCreateView(view: View) {
        nameTV = view.findViewById(DeviceResourceIds.connect_tws_device_name)
        appendTV = view.findViewById(DeviceResourceIds.connect_tws_device_append)
        iconIV = view.findViewById(DeviceResourceIds.connect_tws_device_icon)
        cornerIV = view.findViewById(DeviceResourceIds.connect_tws_device_corner_img)

        appendTV.setOnClickListener {
            openConnectActivity(it)
        }
    }

    // Opens the TWS connect page for the bound device
    private fun openConnectActivity(textView: View) {
        // Does nothing until onBindView has stored card info; the clientId is put into the
        // tws_version extra even when it is null.
        cardInfo?.run {
            ARouter.getInstance().build("/device/TwsConnectActivity")
                .withString("tws_version", displayDeviceItem?.clientId)
                .navigation()
        }
    }

    override fun typeId(): Int {
        return 4117
    }
}
