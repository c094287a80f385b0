/*
 * Item data for a card list. It holds a top-level title and token, an optional history entry with
 * a link and title, and a list of cards. Each card has a function type, icon, texts, an
 * introduction link, a hint type and an optional button with text and link.
 */
package com.baidu.duer.superapp.device.card.entity

import com.baidu.android.skeleton.card.base.BaseItemData

import java.io.Serializable

class IntelligenceTransCardInfo : BaseItemData() {
    var title: String? = null // 和card结构同级的title
    var token: String? = null // 和card结构同级的token
    var history: HistoryBean? = null
    var card: List<CardBean>? = null

    /**
     * Always false, so this item is never treated as invalid, even when every field is null.
     */
    override fun isInvalid(): Boolean {
        return false
    }

    class HistoryBean : Serializable {
        var link: String? = null
        var title: String? = null
    }

    class CardBean : Serializable {
        var functionType: String? = null // 功能名称
        var icon: String? = null // 图标
        var title: String? = null // 标题
        var subTitle: String? = null // 描述
        var introduceLink: String? = null  //介绍页地址
        var hintType: String? = null
        var button: ButtonBean? = null // 按钮

        class ButtonBean : Serializable {
            var text: String? = null // 按钮文本
            var link: String? = null // 跳转链接
        }
    }
}
