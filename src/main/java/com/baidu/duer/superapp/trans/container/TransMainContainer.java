/*
 * Main translation list container. It shares the list layout, JSON fetcher, refresh header and
 * load-more footer setup with the history container, but builds its TransHistoryWidget once in
 * initView. That widget gets the device card info from DeviceTransManager to reveal the available
 * mode buttons, and a click listener that maps each button's tag to a guide screen.
 */
package com.baidu.duer.superapp.trans.container;

import android.content.Context;
import android.view.View;

import com.baidu.android.skeleton.card.base.recyclerview.LoadMoreFooterView;
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.card.base.recyclerview.PullToRefreshView;
import com.baidu.android.skeleton.container.container.ListContainer;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.duer.superapp.core.CoreLayoutIds;
import com.baidu.duer.superapp.core.container.JsonListFetcher;
import com.baidu.duer.superapp.core.view.CommonLoadMoreFooterWidget;
import com.baidu.duer.superapp.core.view.CommonRefreshHeaderWidget;
import com.baidu.duer.superapp.device.card.entity.IntelligenceTransCardInfo;
import com.baidu.duer.superapp.trans.DeviceTransManager;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Main list screen. Its overlay buttons pass a route path to ARouter and then finish the current
 * activity.
 */
public class TransMainContainer extends ListContainer {

    /**
     * Null until initView runs; customLoadingView returns whatever this holds, so it yields null
     * if asked before initView.
     */
    private TransHistoryWidget historyWidget;
    @Override
    protected int getLayoutResId() {
        return CoreLayoutIds.common_list_container_layout;
    }

    @Override
    protected Fetcher initFetcher() {
        return new JsonListFetcher();
    }

    @Override
    public int typeId() {
        return 8008;
    }

    @Override
    protected PullToRefreshView customPullToRefreshView(Context context) {
        return new CommonRefreshHeaderWidget(context);
    }

    @Override
    protected LoadMoreFooterView customLoadMoreView(Context context) {
        return new CommonLoadMoreFooterWidget(context);
    }

    @Override
    protected LoadingTrigger customLoadingView(Context context) {
        return historyWidget;
    }

    @Override
    protected void initView() {
        super.initView();

        // Card info may be null, in which case highlightCards leaves the containers untouched.
        IntelligenceTransCardInfo cardInfo = DeviceTransManager.getInstance().getCardInfo();
        historyWidget = new TransHistoryWidget(getContext());
        historyWidget.highlightCards(cardInfo);
        historyWidget.setOnTransClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // Only String tags set by the widget's buttons are handled; other tags or none are
                // ignored.
                if (tag instanceof String) {
                    switch ((String) tag) {
                        case "MEETING" :
                            ARouter.getInstance().build("/trans/MeetingGuideActivity").navigation();
                            // Finishing after navigation removes this screen, so leaving the guide
                            // does not come back to this list.
                            getActivity().finish();
                            break;
                        case "CHAT":
                            ARouter.getInstance().build("/trans/ChatGuideActivity").navigation();
                            getActivity().finish();
                            break;
                        case "DIALOGUE":
                            ARouter.getInstance().build("/trans/DialogueGuideActivity").navigation();
                            getActivity().finish();
                            break;
                        // Unknown tags neither navigate nor finish the activity.
                        default:
                            break;
                    }
                }
            }
        });
    }
}
