/*
 * List container for the history screen. It uses the shared list layout, fetches items with a
 * JsonListFetcher, and supplies the common refresh header and load-more footer. Its loading, empty
 * and error states are drawn by a new TransHistoryWidget.
 */
package com.baidu.duer.superapp.trans.container;

import android.content.Context;

import androidx.annotation.NonNull;

import com.baidu.android.skeleton.card.base.recyclerview.LoadMoreFooterView;
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.card.base.recyclerview.PullToRefreshView;
import com.baidu.android.skeleton.container.container.ListContainer;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.duer.superapp.core.CoreLayoutIds;
import com.baidu.duer.superapp.core.container.JsonListFetcher;
import com.baidu.duer.superapp.core.view.CommonLoadMoreFooterWidget;
import com.baidu.duer.superapp.core.view.CommonRefreshHeaderWidget;

public class TransHistoryContainer extends ListContainer {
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
        // Type id this container reports; TransMainContainer reports 8008, so the two stay
        // distinct.
        return 8010;
    }

    @Override
    @NonNull
    protected PullToRefreshView customPullToRefreshView(Context context) {
        return new CommonRefreshHeaderWidget(context);
    }

    @Override
    @NonNull
    protected LoadMoreFooterView customLoadMoreView(Context context) {
        return new CommonLoadMoreFooterWidget(context);
    }

    @Override
    @NonNull
    protected LoadingTrigger customLoadingView(Context context) {
        // A fresh widget is made on each call, with no click listener and no card highlighting, so
        // its entry buttons only set their tags when tapped.
        return new TransHistoryWidget(context);
    }
}
