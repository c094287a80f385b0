/*
 * Feed item for one video card: a title and token plus one video with its image, url, id and
 * publisher, which has a header image, a name and a fan count kept as a string.
 */
package com.baidu.duer.superapp.device.card.entity

import com.baidu.duer.superapp.core.card.FeedItemData

import java.io.Serializable

class RenderFeedVideoInfo : FeedItemData() {

    var title: String? = null
    var token: String? = null
    var videoItem: VideoItem? = null

    /**
     * Always false, even when videoItem is null.
     */
    override fun isInvalid(): Boolean {
        return false
    }

    class VideoItem : Serializable {
        var title: String? = null
        var image: String? = null
        var url: String? = null
        var videoItemId: String? = null
        var publisher: Publisher? = null
    }

    class Publisher : Serializable {
        var headerImage: String? = null
        var name: String? = null
        var fanNumber: String? = null
    }


}
