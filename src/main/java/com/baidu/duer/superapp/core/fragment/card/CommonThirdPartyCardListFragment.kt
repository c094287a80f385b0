/*
 * Reloads this tab, replacing its data, when a MessageEvent's message equals the tab title after
 * alias mapping.
 */
package com.baidu.duer.superapp.core.fragment.card

import com.baidu.duer.superapp.core.event.MessageEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommonThirdPartyCardListFragment() : CommonMultiTabCardListFragment() {

    companion object{

        /**
         * Titles without an entry pass through unchanged; "蜻蜓" is compared as "蜻蜓FM".
         */
        private val titleAliases:HashMap<String,String> = hashMapOf(
                Pair("喜马拉雅","喜马拉雅"),
                Pair("蜻蜓","蜻蜓FM")
        )
    }



    private fun mapTitle(title:String?):String?{
        return if(titleAliases.containsKey(title))
            titleAliases[title]
        else title
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onThirdPartyAccountChangedEvent(event: MessageEvent) {
        if (mapTitle(listInfo?.title) == event.message) {
            requestWhenReplaceData()
        }
    }
}
