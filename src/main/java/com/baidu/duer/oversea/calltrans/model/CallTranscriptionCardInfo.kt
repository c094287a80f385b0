/*
 * Holds a card as a tree of Serializable beans: a card has a title, an item list, a close link and
 * a history button, and each item may carry a button whose alert holds another Button.
 */
package com.baidu.duer.oversea.calltrans.model

import com.baidu.android.skeleton.card.base.BaseItemData
import java.io.Serializable

class CallTranscriptionCardInfo : BaseItemData() {
    /**
     * Always reports valid, so any instance counts as valid, even while card is still null.
     */
    override fun isInvalid(): Boolean {
        return false
    }

    var card: CardBean? = null

    class CardBean : Serializable {
        var title: String? = null
        var list: List<CardItem>? = null
        var closeLink: String? = null
        var historyButton: Button? = null
    }

    class CardItem : Serializable {
        var title: String? = null
        var subTitle: String? = null
        var icon: String? = null
        var button: CardItemButton? = null
    }

    class CardItemButton : Serializable {
        var text: String? = null
        var link: String? = null
        var alert: AlertData? = null
    }

    class AlertData : Serializable {
        var contentImage: String? = null
        var message: String? = null
        var button: Button? = null
    }

    class Button : Serializable {
        var text: String? = null
        var link: String? = null
    }
}
