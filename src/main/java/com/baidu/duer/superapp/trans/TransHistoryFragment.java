/*
 * Lists the stored translation records of one mode, passed in through newInstance arguments, in a
 * list container inside a fragment. onCreateView inflates the root and registers for events.
 * onActivityCreated reads the mode and builds the list with a mode-keyed fetcher. The fragment's
 * pause, resume, start and stop hooks are passed on to the container. When a TimedNameEvent
 * matching the mode arrives, a second fetcher reloads the records and replaces the adapter's items
 * through a main-looper handler, and onDestroyView undoes the registration and drops pending
 * posts.
 */
package com.baidu.duer.superapp.trans;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.android.skeleton.fetcher.FetchCallback;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.duer.superapp.core.BaseFragment;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.card.entity.IntelligenceTransCardInfo;
import com.baidu.duer.superapp.device.event.TimedNameEvent;
import com.baidu.duer.superapp.trans.card.entity.TransDataList;
import com.baidu.duer.superapp.trans.card.entity.TransHistoryDetailInfo;
import com.baidu.duer.superapp.trans.container.TransMainContainer;
import com.baidu.duer.superapp.trans.data.TransData;
import com.baidu.duer.superapp.trans.data.db.TransHistoryDatabase;
import com.baidu.android.captain.Captain;
import com.baidu.android.captain.Transformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransHistoryFragment extends BaseFragment {
    private FrameLayout rootLayout;
    private TransMainContainer listContainer;
    private String transMode;

    /**
     * Main-looper handler that carries event reload results to the adapter; its queue is cleared
     * in onDestroyView.
     */
    private Handler mainHandler;
    /**
     * Fetcher for event reloads, created on the first matching event and reused after that; it is
     * not the one handed to the container.
     */
    private Fetcher fetcher;

    /**
     * Stores the mode under trans_mode, the key onActivityCreated reads it back from.
     */
    public static TransHistoryFragment newInstance(String transMode, IntelligenceTransCardInfo intelligenceTransCardInfo) {

        Bundle args = new Bundle();
        args.putString("trans_mode", transMode);
        args.putSerializable("card_info", intelligenceTransCardInfo);
        TransHistoryFragment fragment = new TransHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs rootLayout from onCreateView, so it runs from onActivityCreated; the fetcher is
     * attached before the view is created and onCreate runs last.
     */
    private void initList(Bundle savedInstanceState) {
        ListInfo listInfo = new ListInfo();
        listInfo.isFooterViewInvisible = true;
        listContainer = (TransMainContainer) Skeleton.getInstance()
                .generateContainer("trans.history.list", listInfo);
        listContainer.setFetcher(new TransHistoryFragmentFetcher());
        View cardContainer = listContainer.onCreateView(getActivity(), null, rootLayout, savedInstanceState);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(cardContainer, lp);
        listContainer.onCreate();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The mode must be set before initList, because its fetcher queries by it.
        transMode = getArguments().getString("trans_mode");
        initList(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View cardView = inflater.inflate(DeviceLayouts.device_fragment_trans_history, container, false);
        rootLayout = cardView.findViewById(DeviceResourceIds.trans_history_root);
        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);

        mainHandler = new Handler(Looper.getMainLooper());
        return cardView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listContainer.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Dropping queued runnables keeps a late reload from reaching the destroyed list.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        listContainer.onPause();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        listContainer.onResume();
    }

    @Override
    public void onFragmentStart() {
        super.onFragmentStart();
        listContainer.onStart();
    }

    @Override
    public void onFragmentStop() {
        super.onFragmentStop();
        listContainer.onStop();
    }

    /**
     * Reloads only when the event's name equals this fragment's mode; events for other modes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransRecordActionEvent(TimedNameEvent event) {
        if (transMode.equals(event.name)) {
            if (fetcher == null) {
                fetcher = new TransHistoryFragmentFetcher();
            }
            fetcher.fetch(new FetchCallback() {
                @Override
                public void onItemsLoaded(final List<CommonItemInfo> items) {
                    // Results are posted to the main looper whatever thread the callback runs on.
                    // They are skipped if the view is gone by the time they run.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null) {
                                return;
                            }
                            listContainer.getAdapter().replaceAll(items);
                        }
                    });
                }

                @Override
                public void onError(final int errorCode) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null) {
                                return;
                            }
                            // Shows error 2 whatever errorCode was passed in.
                            listContainer.getLoadingAndFailWidget().showError(2);
                        }
                    });
                }
            });
        }

    }

    /**
     * Queries by mode, reading the fragment's transMode each time a query runs.
     */
    private class TransHistoryFragmentFetcher extends Fetcher {

        /**
         * A null or empty result clears the fetching flag and reports error code 2 instead of
         * delivering items.
         */
        private void loadHistory(final FetchCallback callback) {
            final TransDataList dataList = new TransDataList();
            Captain.getInstance().newMissionFromFunction(new Transformer<Void, List<TransData>>() {
                @Override
                public List<TransData> transform(Void aVoid) {
                    return TransHistoryDatabase.getInstance(TransHistoryFragment.this.getActivity())
                            .transDataDao().queryByMode(transMode);
                }
            }).then(new Transformer<List<TransData>, Void>() {
                @Override
                public Void transform(List<TransData> transDataList) {
                    if (transDataList != null && !transDataList.isEmpty()) {
                        dataList.items = transDataList;
                        deliverItems(callback, dataList);
                    } else {
                        setIsFetching(false);
                        callback.onError(2);
                    }
                    return null;
                }
            }).start();
        }

        /**
         * Items use type trans.history_item with type id 4104. Unlike the date fetcher, this one
         * stores nothing back in its host.
         */
        private void deliverItems(FetchCallback callback, TransDataList dataList) {
            List<TransData> transDataLists = dataList.items;
            List<CommonItemInfo> items = new ArrayList<>();
            for (TransData transData : transDataLists) {
                CommonItemInfo info = new CommonItemInfo();
                info.setType("trans.history_item");
                info.setTypeId(4104);
                TransHistoryDetailInfo itemData = new TransHistoryDetailInfo();
                itemData.mTransData = transData;
                info.setItemData(itemData);
                items.add(info);
            }
            setIsFetching(false);
            callback.onItemsLoaded(items);
        }

        @Override
        public void fetch(FetchCallback callback) {
            // Marks fetching before the query starts; both loadHistory outcomes clear the flag.
            setIsFetching(true);
            loadHistory(callback);
        }
    }
}
