/*
 * A serializable model of a captured-video list response. A status and a message wrap a Data
 * payload holding the video items, filter tabs, VIP details and paging state. Data stores the
 * server time in seconds but returns it in milliseconds, while each VideoItem stores its own
 * server time in milliseconds directly. Both default to the device clock at construction.
 * VideoItem's status code drives its two expiry checks.
 */
package com.baidu.duer.superapp.service.capture

import java.io.Serializable

class CaptureVideoInfo : Serializable {

    var status: String? = null
    var message: String? = null
    var data: Data? = null

    class Data : Serializable {
        var videos: List<VideoItem>? = null
        var filterDiv: List<FilterDiv>? = null
        var vipInfo: VipInfo? = null
        /**
         * Held in seconds and private, so callers read it only through getServerTime, which
         * converts it.
         */
        private var serverTime: Long = 0
        var isSupportVip: Boolean = false
        var isAdmin: Boolean = false
        var defaultImage: String? = null
        var pagingInfo: PagingInfo? = null
        var normalBuyVipText: String? = null
        /**
         * Expects seconds, since getServerTime multiplies the stored value by 1000.
         */
        fun setServerTime(serverTime: Long) {
            this.serverTime = serverTime
        }

        /**
         * Converts stored seconds to milliseconds, so a stored 5 returns 5000.
         */
        fun getServerTime(): Long {
            return serverTime * 1000
        }

        /**
         * Runs after the zero initializer above, so a Data whose time is never set reports the
         * device clock. The integer division drops the sub-second part.
         */
        init {
            this.serverTime = System.currentTimeMillis() / 1000
        }
    }

    class FilterDiv : Serializable {
        var name: String? = null
        var tag: Int = 0
    }

    class PagingInfo : Serializable {
        var currentPage: Int = 0
        var hasMore: Boolean = false
    }

    class VideoItem : Serializable {
        var id: String? = null
        var oid: String? = null
        var videoUrl: String? = null
        var userAgent: String? = null
        var imageUrl: String? = null
        var uploadTime: String? = null
        var snapshotUrl: String? = null

        var expiredMessage: String? = null
        var durationInSecond: Int = 0
        var tagName: String? = null
        var tagIcon: String? = null

        var isSaveButton: Boolean = false
        var shareH5Link: String? = null
        var isShare: Boolean = false
        /**
         *   1：正常
         *   2：即将过期
         *   3：删除
         */
        var status = 1
        var rightTopIcon: String? = null

        var hasSaved: Boolean = false
        var hasRead: Boolean = false

        //服务器时间
        var serverTime: Long? = 0
        /**
         * True only for status 2. Statuses 1 and 3 give false.
         */
        fun isAboutToExpire(): Boolean {
            return status == 2
        }

        /**
         * True only for status 3, the deleted state in the code list above.
         */
        fun isAboutToDelete(): Boolean {
            return status == 3
        }

        /**
         * Replaces the 0 default with the device time in milliseconds, unlike Data, which keeps
         * seconds.
         */
        init {
            this.serverTime = System.currentTimeMillis()
        }
    }

    class VipInfo : Serializable {
        var isVip: Boolean = false
        var guideBanner: String? = null
        var banner: String? = null
        var vipIcon: String? = null
        var vipIconClickUrl: String? = null
        var purchaseUrl: String? = null
        //剩余有效天数
        var serviceRemainingDays: Int = 0
        //已使用容量
        var capacityUsed: Int = 0
        //有效期时长
        var expireDuration: Int? = null

        var goodsName: String? = null
        /**
         * 视频过期提示
         */
        var expiredMessage: String? = null
        /**
         * 视频过期购买url
         */
        var expiredPurchaseUrl: String? = null
        /**
         * 视频过期购买图标
         */
        var expiredPurchaseImage: String? = null
    }
}
