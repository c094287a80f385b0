/*
 * Loads the cards of one home tab described by listInfo. The source is the server, an entity list
 * already in memory, or an embedded JSON string. fetch stores the listener, marks the fetcher busy
 * and moves to a Captain mission, where loadFromListInfo picks the path by dataSource. On a first,
 * empty-data request, server tabs show cards from a per-tab file cache first and then refresh from
 * the network. TabFetchCallback parses the response and either hands the items to the listener or
 * replaces the adapter contents directly, then stores the raw body back in the cache.
 */
package com.baidu.duer.superapp.core.fragment.card

import android.content.Context
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.baidu.android.captain.Captain
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger
import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.android.skeleton.fetcher.Fetcher
import com.baidu.android.skeleton.fetcher.FetchCallback
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.network.SuperAppRequest
import com.baidu.duer.superapp.core.skeleton.DataConverter
import com.baidu.duer.superapp.core.view.HomeLoadingWidget
import com.baidu.duer.superapp.network.HttpManager
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.network.ResponseCallback
import com.baidu.duer.superapp.utils.ObjectCache
import org.json.JSONException
import org.json.JSONObject

open class CommonHomeCardListFragment() :CommonCardListFragment2() {

    companion object {}

    /**
     * Swaps the list's data source for the tab-aware DataFetcher defined below.
     */
    override fun initFetcher(): Fetcher {
        return DataFetcher()
    }

    override fun customLoadingView(context: Context?): LoadingTrigger? {
        return context?.let {
            HomeLoadingWidget(it)
        }
    }

    override fun customLastPositionDivider(): RecyclerView.ItemDecoration?  = null

    /**
     * A hook that subclasses can override. It receives each non-empty parsed network result before
     * the items are shown.
     */
    open fun updateItems(itemInfos:List<CommonItemInfo>){

    }

    /**
     * showError is true when nothing was shown yet, so an empty or failed response must be
     * reported through the listener. It is false when cached cards were already delivered.
     */
    inner class TabFetchCallback(private val fetcher: DataFetcher,private val showError:Boolean,private val  listInfo: ListInfo) : ResponseCallback<String>{

        override fun onSuccess(response: HttpResponse<String>) {
            Captain.getInstance().newMissionFromFunction{
                parseResponse(response,it)
            }.then {
                handleResponse(response,it)
            }.execute()

        }

        private fun finishFetch(showError: Boolean, fetcher: DataFetcher) {
            if (showError) {
                fetcher.listener?.onError(2)
            }
            fetcher.setIsFetching(false)
        }

        private fun parseResponse(response: HttpResponse<String>,input:Void?): List<CommonItemInfo> {
            return DataConverter.parseCards(response.body)
        }

        /**
         * Picks the delivery by state. If no cache was shown, or this is a load more, the items go
         * to the listener. Otherwise, as with a cache hit or a pull-to-refresh, they replace the
         * adapter contents through replaceDiff and mPage resets to 0. Example: an empty-data
         * request with cached cards calls onItemsLoaded with the cache, then
         * fetchFromNetwork(false); the response then lands in replaceDiff with no further listener
         * call.
         */
        private fun handleResponse(response: HttpResponse<String>,payload:List<CommonItemInfo>?):Void?{
            // parsed empty or request mode is Append, need to alert user
            val items = payload
            if (items ==null|| items.isEmpty()) {
                if (showError) {
                    fetcher.listener?.onError(2)
                } else if (currentFlag == HomeCardListFragment.LOAD_MORE_REQUEST) {
                    fetcher.listener?.onError(2)
                }
            } else {
                updateItems(items )
                if (showError||currentFlag == HomeCardListFragment.LOAD_MORE_REQUEST)
                {
                    //用sdk生成的items回调
                    fetcher.listener?.onItemsLoaded(items)
                }
                else
                {
                    adapter.replaceDiff(items)
                    mPage = 0
                    if (currentFlag == HomeCardListFragment.PULL_TO_REFRESH_REQUEST)//下拉刷新
                    {
                        finishHomeCardRefresh()
                    }
                }
            }

            // Only non-empty results are cached. The id is preferred as the key and the title is
            // the fallback, which matches the lookup order in loadFromListInfo.
            if (items != null && !items.isEmpty()) {
                // do persist
                if (!TextUtils.isEmpty(listInfo.id)) {
                    fetcher.saveTab(response.body, listInfo.id)
                } else if (!TextUtils.isEmpty(listInfo.title)) {
                    fetcher.saveTab(response.body, listInfo.title)
                }
            }
            fetcher.setIsFetching(false)
            return null
        }

        override fun onFail(i: Int, e: Throwable) {
            // Runs on the fragment handler. A refresh with nothing to report only stops the
            // refresh header with false; an error is reported on the first load or on a load more.
            mHandler.post {
                if (!showError && currentFlag == HomeCardListFragment.PULL_TO_REFRESH_REQUEST) {
                    finishHomeCardRefresh(false)
                }
                finishFetch(showError || currentFlag == HomeCardListFragment.LOAD_MORE_REQUEST, fetcher)
            }
        }
    }

    open inner class DataFetcher : Fetcher() {
        var listener: FetchCallback?=null
            private set

        /**
         * Returns without clearing the fetching flag when listInfo is null. Data sources other
         * than the three handled ones do nothing here.
         */
        private fun loadFromListInfo() {
            val info = listInfo ?: return
            when (info.dataSource) {
                ListInfo.DataSource.SERVER ->
                    if (currentFlag == HomeCardListFragment.EMPTY_DATA_REQUEST) {
                        if (!TextUtils.isEmpty(info.id)) {
                            loadTabCache(info.id)
                        } else if (!TextUtils.isEmpty(info.title)) {
                            loadTabCache(info.title)
                        } else {
                            fetchFromNetwork(true)
                        }
                    } else {
                        fetchFromNetwork(false)
                    }

                ListInfo.DataSource.ENTITY ->{
                    listener?.onItemsLoaded(info.list)

                    setIsFetching(false)
                }
                ListInfo.DataSource.STRING -> loadFromDataSource()
                else -> {

                }
            }
        }

        private fun loadCachedTab(id:String) {
            // Reads the raw JSON saved by saveTabCache under the same device-specific key.
            val cachedJson = ObjectCache.readObjectFromFile(context, "homepage", tabCacheKey(id), 0L) as String?

            if (cachedJson ==null|| cachedJson.isEmpty()) {
                fetchFromNetwork(true)
            } else {
                val items = DataConverter.parseCards(cachedJson)
                if (items != null && !items.isEmpty()) {
                    listener?.onItemsLoaded(items)
                    fetchFromNetwork(false)
                } else {
                    fetchFromNetwork(true)
                }
            }
        }

        /**
         * Open so subclasses can change persistence. The write runs in its own Captain mission,
         * off the calling path.
         */
        open fun saveTab(json:String?, id:String  ) {
            Captain.getInstance().newMissionFromRunnable(Runnable { saveTabCache(json, id) }).execute()
        }

        private fun saveTabCache(json:String? ,id: String  ) {
            if (json != null && !json.isEmpty()) {
                ObjectCache.writeObjectToFile(context, json, "homepage", tabCacheKey(id))
            }
        }

        /**
         * Adds the selected device's clientId, so each device has its own tab cache. With no
         * selected device the template inserts "null", for example "tab_music_null" for id
         * "music".
         */
        protected fun tabCacheKey(id:String):String =
                "tab_${id}_${DeviceConnectionManager.getInstance().selectedDevice?.clientId}"

        /**
         * If scheduling the mission throws, the load falls back to the network and reports errors.
         */
        protected open fun loadTabCache(id:String) {
            try {
                Captain.getInstance().newMissionFromRunnable(Runnable {
                    loadCachedTab(  id)
                }).execute()
            } catch (t: Throwable) {
                fetchFromNetwork(true)
            }

        }

        protected open fun fetchFromNetwork(shouldReportError: Boolean) {
            val info = listInfo ?: return

            val superAppRequest = SuperAppRequest(String::class.java, info.dataUrl,
                    TabFetchCallback(this,shouldReportError,info))

            // Turns on the app-id cookie for this request before it is sent through
            // HttpManager.get2.
            superAppRequest.setEnableApppIdCookie(true)

            HttpManager.getInstance().get2(superAppRequest)
        }

        override fun fetch(callback: FetchCallback) {
           this .listener = callback
            // Marked busy before the mission starts; the completion paths in this class clear the
            // flag.
            setIsFetching(true)
            Captain.getInstance().newMissionFromRunnable {
                loadFromListInfo()
            }.execute()
        }

        protected open fun loadFromDataSource() {
            val info = listInfo
            info?.let {
                Captain.getInstance()
                        .newMissionFromFunction<List<CommonItemInfo>> { parseResources(info,it) }
                        .then{deliverFetchResult(it)}
                        .execute()
            }

        }

        /**
         * Takes the "resources" array from listInfo.jsonString. Malformed JSON returns null, which
         * deliverFetchResult turns into error code 2.
         */
        private fun parseResources(info: ListInfo,input:Void?): List<CommonItemInfo>? {
            try {
                val root = JSONObject(info.jsonString)
                val resourcesArray = root.optJSONArray("resources")

                return DataConverter.parseResources(resourcesArray, null)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return null
        }


        private fun deliverFetchResult(items: List<CommonItemInfo>?): Void? {

            // An empty but non-null list still counts as loaded; only null triggers the error.
            if (items != null ) {
                listener?.onItemsLoaded(items)
            } else {
                listener?.onError(2)
            }

            setIsFetching(false)
            return  null
        }
    }
}
