/*
 * Supplies card items to a list by reading the ListInfo held by its CardListFragment and branching
 * on that list's data source. A STRING source is parsed inside a submitted Captain mission, which
 * turns each JSON entry into a CommonItemInfo through Skeleton. An ENTITY source hands its
 * ready-made list straight back. Both mark that there is no next page before delivering through
 * the FetchCallback. A SERVER source, or any other source, leaves the callback uncalled.
 */
package com.baidu.duer.superapp.core.fragment.card

import com.baidu.android.captain.Captain
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.card.base.BaseItemData
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.android.skeleton.fetcher.FetchCallback
import com.baidu.android.skeleton.fetcher.Fetcher
import org.json.JSONException
import org.json.JSONObject

class CardListFetcher : Fetcher() {

    override fun fetch(listener: FetchCallback) {
        val fragment = fragment
        // listInfo is null when the host fragment is not a CardListFragment, and fetch then
        // returns without calling the listener.
        val listInfo = if (fragment is CardListFragment) {
            val cardListFragment = fragment as CardListFragment
            cardListFragment.listInfo
        } else null
        if (listInfo != null) {
            val dataSource = listInfo.dataSource
            when (dataSource) {
                ListInfo.DataSource.SERVER -> {
                }
                ListInfo.DataSource.STRING -> {
                    setHasNextPage(false)
                    Captain.getInstance().newMissionFromRunnable {
                        // Inside the lambda, this is the fetcher itself, passed so that
                        // loadItemsFromJson can set its fetching flag around the parse.
                        loadItemsFromJson(this, listInfo, listener)
                    }.submit()
                }
                ListInfo.DataSource.ENTITY -> {
                    setHasNextPage(false)
                    listener.onItemsLoaded(listInfo.list)
                }
                else -> {
                }
            }
        }
    }

    private fun loadItemsFromJson(fetcher: CardListFetcher, info: ListInfo, listener: FetchCallback) {
        // The flag is cleared in finally, so it resets even when parsing throws.
        fetcher.setIsFetching(true)
        val itemInfos: MutableList<CommonItemInfo> = ArrayList()
        try {
            // The expected shape is an object whose data.list is an array of entries, each with
            // id, type and a data string.
            val jsonObject = JSONObject(info.getJsonString())
            val jsonData = jsonObject.getJSONObject("data")
            val jsonList = jsonData.getJSONArray("list")
            for (i in 0 until jsonList.length()) {
                val json = jsonList.optJSONObject(i)
                val id: String = json.optString("id")
                val type: String = json.optString("type")
                val dataJson: String = json.optString("data")
                val itemInfo = CommonItemInfo()
                val itemData: BaseItemData? =
                    Skeleton.getInstance().parseItemFromJson(type, dataJson)
                // An entry whose type Skeleton cannot parse gives null and is dropped, so the
                // delivered list can be shorter than the JSON array.
                if (itemData != null) {
                    itemInfo.setId(id)
                    itemInfo.setType(type)
                    itemInfo.setTypeId(itemData!!.mTypeId)
                    itemInfo.setItemData(itemData)
                    itemInfos.add(itemInfo)
                }
            }
            listener.onItemsLoaded(itemInfos)
        } catch (e: JSONException) {
            // Any JSONException, such as a missing data or list key, reports error code 2 and
            // delivers no items.
            listener.onError(2)
        } finally {
            fetcher.setIsFetching(false)
        }
    }
}
