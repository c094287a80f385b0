/*
 * Home-tab list whose fetcher picks its source from the list info: server data, an in-memory item
 * list, or an embedded JSON string. For server tabs on flag 1, it first shows a disk-cached copy
 * stored under the tab's id or title, then asks the server and diffs the reply into the adapter;
 * other flags go straight to the server. Non-empty server replies go through the onDataLoaded hook
 * and are written back under the same cache key. Work runs as Captain missions off the caller's
 * thread, and each path ends by clearing the fetching flag.
 */
package com.baidu.duer.superapp.core.container;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.captain.Captain;
import com.baidu.android.captain.Transformer;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.card.divider.LastPositionDivider;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.android.skeleton.fetcher.FetchCallback;
import com.baidu.duer.superapp.core.network.SuperAppRequest;
import com.baidu.duer.superapp.core.skeleton.DataConverter;
import com.baidu.duer.superapp.core.view.HomeLoadingWidget;
import com.baidu.duer.superapp.network.BaseRequest;
import com.baidu.duer.superapp.network.HttpManager;
import com.baidu.duer.superapp.network.HttpResponse;
import com.baidu.duer.superapp.network.ResponseCallback;
import com.baidu.duer.superapp.utils.ObjectCache;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeTabContainer extends CommonListContainer {

    public class TabFetcher extends Fetcher {

        /**
         * Set on each fetch and read by every later callback when it fires, so a new fetch
         * redirects the results of one still running.
         */
        protected FetchCallback callback;

        /**
         * Routes a fetch by data source. Each branch clears the fetching flag either here or in a
         * later callback. With flag 1 and both id and title empty, the cache is skipped and the
         * server is asked with autoRetry.
         */
        private void dispatchLoad() {
            switch (mListInfo.getDataSource()) {
                case SERVER:
                    // on the first load, show cached data before requesting the server
                    if (getCurrentFlag() == 1) {
                        if (!TextUtils.isEmpty(mListInfo.id)) {
                            loadFromCache(mListInfo.id);
                        } else if (!TextUtils.isEmpty(mListInfo.title)) {
                            loadFromCache(mListInfo.title);
                        } else {
                            requestFromServer(true);
                        }
                    } else {
                        requestFromServer(false);
                    }
                    break;
                case ENTITY:
                    // ENTITY lists are already built, so they are delivered as they are, with no
                    // parsing or network.
                    callback.onItemsLoaded(mListInfo.list);
                    setIsFetching(false);
                    break;
                case STRING:
                    loadFromJson();
                    break;
            }
        }

        /**
         * Empty bodies are skipped, so an earlier cached copy stays. The key is tab_ plus the id
         * under the homepage group, the same key loadFromCache reads.
         */
        private void saveToCache(String json, String id) {
            if (!TextUtils.isEmpty(json)) {
                ObjectCache.writeObjectToFile(getContext(), json, "homepage", "tab_" + id);
            }
        }

        /**
         * Reads and parses the cached copy on a background mission. A hit is shown at once and
         * followed by a request with autoRetry false, so the reply is diffed over the cached
         * items. A missing, empty or unparsable cache leads to a request with autoRetry true, so
         * the reply goes straight to the callback and failures are reported.
         */
        protected void loadFromCache(final String id) {
            try {
                Captain.getInstance().newMissionFromRunnable(new Runnable() {
                    @Override
                    public void run() {
                        String json =
                                (String) ObjectCache.readObjectFromFile(getContext(), "homepage", "tab_" + id, 0L);
                        if (TextUtils.isEmpty(json)) {
                            requestFromServer(true);
                            return;
                        }
                        List<CommonItemInfo> list = DataConverter.parseCards(json);
                        if (list != null && !list.isEmpty()) {
                            callback.onItemsLoaded(list);
                            requestFromServer(false);
                        } else {
                            requestFromServer(true);
                        }
                    }
                })
                        .start();
            } catch (Throwable ignored) {
                requestFromServer(true);
            }
        }

        /**
         * Requests mListInfo.dataUrl as a string body with the app id cookie enabled. autoRetry
         * decides whether failures reach callback.onError, and whether a good reply goes through
         * the callback or through mAdapter.replaceDiff.
         */
        protected void requestFromServer(final boolean autoRetry) {
            BaseRequest<String> request =
                    new SuperAppRequest<String>(String.class, mListInfo.dataUrl, new ResponseCallback<String>() {
                        @Override
                        public void onFail(int httpStatusCode, Throwable ex) {
                            // Failure handling is posted to mHandler. Without autoRetry the
                            // failure is silent, any cached items stay visible, and only the
                            // fetching flag is cleared.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (autoRetry) {
                                        callback.onError(2);
                                    }

                                    setIsFetching(false);
                                }
                            });
                        }

                        @Override
                        public void onSuccess(final HttpResponse<String> response) {
                            Captain.getInstance().newMissionFromFunction(new Transformer<Void, List<CommonItemInfo>>() {
                                @Override
                                public List<CommonItemInfo> transform(Void data) {
                                    return DataConverter.parseCards(response.getBody());
                                }
                            }).then(new Transformer<List<CommonItemInfo>, Void>() {
                                @Override
                                public Void transform(List<CommonItemInfo> data) {
                                    if (data != null && !data.isEmpty()) {
                                        onDataLoaded(data);
                                        // Flag 3 acts like autoRetry here. Example: after a cache
                                        // hit, the request has autoRetry false, so with any flag
                                        // but 3 the reply goes to replaceDiff instead of the
                                        // callback.
                                        if (autoRetry || getCurrentFlag() == 3) {
                                            callback.onItemsLoaded(data);
                                        } else {
                                            mAdapter.replaceDiff(data);
                                        }
                                    } else {
                                        // An empty or unparsable reply is reported only under the
                                        // same condition; otherwise the list already shown is left
                                        // alone.
                                        if (autoRetry || getCurrentFlag() == 3) {
                                            callback.onError(2);
                                        }
                                    }

                                    // Only replies that parsed into at least one card are cached,
                                    // so a bad reply never overwrites a good cached copy; when id
                                    // and title are both empty, nothing is saved.
                                    if (data != null && !data.isEmpty()) {
                                        if (!TextUtils.isEmpty(mListInfo.id)) {
                                            saveCacheAsync(response.getBody(), mListInfo.id);
                                        } else if (!TextUtils.isEmpty(mListInfo.title)) {
                                            saveCacheAsync(response.getBody(), mListInfo.title);
                                        }
                                    }

                                    setIsFetching(false);
                                    return null;
                                }
                            }).start();
                        }
                    }) {
                        @Override
                        public String getUrl() {
                            return super.getUrl();
                        }
                    };
            request.setEnableApppIdCookie(true);
            HttpManager.getInstance().get2(request);
        }

        @Override
        public void fetch(FetchCallback callback) {
            // Stored before the mission starts, so dispatchLoad and every callback it triggers see
            // this fetch's callback.
            this.callback = callback;
            setIsFetching(true);
            Captain.getInstance().newMissionFromRunnable(new Runnable() {
                @Override
                public void run() {
                    dispatchLoad();
                }
            }).start();
        }

        /**
         * Parses the top-level resources array of the embedded string; malformed JSON returns
         * null, which becomes callback.onError(2). A missing resources key reaches parseResources
         * as null.
         */
        protected void loadFromJson() {
            Captain.getInstance().newMissionFromFunction(new Transformer<Void, List<CommonItemInfo>>() {
                @Override
                public List<CommonItemInfo> transform(Void data) {
                    try {
                        JSONObject jsonObject = new JSONObject(mListInfo.jsonString);
                        List<CommonItemInfo> list =
                                DataConverter.parseResources(jsonObject.optJSONArray("resources"), null);
                        return list;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    return null;
                }
            }).then(new Transformer<List<CommonItemInfo>, Void>() {
                @Override
                public Void transform(List<CommonItemInfo> data) {
                    // Unlike the server path, an empty but non-null list counts as success.
                    if (data != null) {
                        callback.onItemsLoaded(data);
                    } else {
                        callback.onError(2);
                    }

                    setIsFetching(false);
                    return null;
                }
            }).start();
        }

        protected void saveCacheAsync(final String json, final String id) {
            Captain.getInstance().newMissionFromRunnable(() -> saveToCache(json, id)).start();
        }

    }

    @Override
    protected Fetcher initFetcher() {
        return new TabFetcher();
    }

    @Override
    protected LoadingTrigger customLoadingView(Context context) {
        return new HomeLoadingWidget(context);
    }

    @Override
    protected RecyclerView.ItemDecoration customLastPositionDivider() {
        // Adds a divider after the last item, built with argument 7.
        return new LastPositionDivider(getActivity(), 7);
    }

    /**
     * Hook called with each non-empty server result before delivery; it does nothing unless a
     * subclass overrides it.
     */
    public void onDataLoaded(List<CommonItemInfo> data) {
    }

    @Override
    public int typeId() {
        return 3;
    }
}
