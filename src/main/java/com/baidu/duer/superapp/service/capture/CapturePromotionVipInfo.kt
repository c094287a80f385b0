/*
 * A serializable model of a VIP promotion response. A status and a message wrap a Data payload of
 * display texts, images and click URLs, plus a list of text and color pairs for the description.
 * Every field is nullable and starts null, so readers must handle absent values.
 */
package com.baidu.duer.superapp.service.capture

import java.io.Serializable

class CapturePromotionVipInfo : Serializable {

    var status: String? = null
    var message: String? = null
    var data: Data? = null

    class Data : Serializable {

        var type: Int? = null

        var title: String? = null

        var desc: String? = null

        var icon: String? = null

        var introduceImage: String? = null

        var introduceClickUrl: String? = null

        var banner: String? = null

        var clickUrl: String? = null

        /**
         * 描述文案及其颜色
         */
        var descStyleTexts: List<DescStyleText>? = null

        /**
         * 视频过期时对应的图片
         */
        var expiredVideoButtonImage: String? = null

        /**
         * 视频过期时对应的跳转的URL
         */
        var expiredVideoButtonUrl: String? = null

        var playerBuyVipText: String? = null

    }

    /**
     * Holds one piece of description text and the color it is shown in.
     */
    class DescStyleText : Serializable {
        var text: String? = null

        var color: String? = null
    }
}
