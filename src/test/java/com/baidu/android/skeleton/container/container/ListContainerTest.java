/*
 * Builds a ListContainer subclass whose loading view, footer and fetcher are stubs that record
 * their calls. It drives first load, load-more, replace, empty, error and retry through that
 * subclass, draining the main looper one second at a time between steps. The Pages fetcher answers
 * synchronously from a queue of prepared pages, so the page numbers asked for and the item counts
 * can be checked exactly. Two more tests open app lists that have their own fetchers working off
 * the main thread, so firstLoad polls instead.
 */
package com.baidu.android.skeleton.container.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.card.base.recyclerview.LoadMoreFooterView;
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.card.base.recyclerview.PullToRefreshView;
import com.baidu.android.skeleton.card.base.recyclerview.RetryListener;
import com.baidu.android.skeleton.card.base.recyclerview.Retryable;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.android.skeleton.fetcher.FetchCallback;
import com.baidu.android.skeleton.fetcher.Fetcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The list container's request flags decide how fetched items reach the adapter, the loading view
 * and the load-more footer.
 */
@RunWith(RobolectricTestRunner.class)
public class ListContainerTest {

    /**
     * Loading stub that logs each show call in order. It keeps the Retryable the container hands
     * it, so a test can call retry as the error view would.
     */
    static class Loading extends View implements LoadingTrigger {
        final List<String> calls = new ArrayList<>();
        int state;
        Retryable retryable;

        Loading(Context context) { super(context); }
        @Override public void showLoading() { calls.add("loading"); }
        @Override public void showEmpty() { calls.add("empty"); }
        @Override public void showError(int type) { calls.add("error" + type); }
        @Override public void onSuccess() { calls.add("success"); }
        @Override public int getState() { return state; }
        @Override public void setState(int state) { this.state = state; }
        @Override public void setRetryable(Retryable retryable) { this.retryable = retryable; }
    }

    /**
     * Footer stub that always allows loading more and logs reset, loading, end and error. Its
     * state is fixed at 0.
     */
    static class Footer extends View implements LoadMoreFooterView {
        final List<String> calls = new ArrayList<>();
        RetryListener retryListener;

        Footer(Context context) { super(context); }
        @Override public boolean canLoadMore() { return true; }
        @Override public void reset() { calls.add("reset"); }
        @Override public void showLoading() { calls.add("loading"); }
        @Override public void onEnd() { calls.add("end"); }
        @Override public void onError() { calls.add("error"); }
        @Override public int getState() { return 0; }
        @Override public void setState(int state) { }
        @Override public void setOnRetryListener(RetryListener listener) { retryListener = listener; }
    }

    /** Answers each fetch with the next prepared page, or an error when there is none. */
    static class Pages extends Fetcher {
        final List<List<CommonItemInfo>> pages = new ArrayList<>();
        final List<Integer> askedPages = new ArrayList<>();

        @Override
        public void fetch(FetchCallback callback) {
            // Records the page number the container asks for before answering, so the tests can
            // check paging.
            askedPages.add(getPage());
            if (pages.isEmpty()) {
                // The error type 2 passed here reaches the loading view's showError, which is why
                // the tests expect "error2".
                callback.onError(2);
                return;
            }
            List<CommonItemInfo> page = pages.remove(0);
            // hasNextPage turns false once the last prepared page is handed out, after which the
            // footer shows end.
            setHasNextPage(!pages.isEmpty());
            callback.onItemsLoaded(page);
        }
    }

    /**
     * Has no pull-to-refresh view and keeps the loading and footer stubs it creates in fields for
     * the assertions.
     */
    static class Screen extends ListContainer {
        Loading loading;
        Footer footer;
        final Pages pages = new Pages();

        @Override protected PullToRefreshView customPullToRefreshView(Context context) { return null; }
        @Override protected LoadMoreFooterView customLoadMoreView(Context context) { return footer = new Footer(context); }
        @Override protected LoadingTrigger customLoadingView(Context context) { return loading = new Loading(context); }
        @Override protected Fetcher initFetcher() { return pages; }
        @Override public int typeId() { return 9001; }
    }

    /** The app's lists with their own fetchers; only the loading view is watched. */
    static class JsonScreen extends com.baidu.duer.superapp.core.container.CommonListContainer {
        Loading loading;

        @Override protected LoadingTrigger customLoadingView(Context context) { return loading = new Loading(context); }
    }

    static class TabScreen extends com.baidu.duer.superapp.core.container.HomeTabContainer {
        Loading loading;

        @Override protected LoadingTrigger customLoadingView(Context context) { return loading = new Loading(context); }
        /**
         * TabScreen also drops the last-position divider by returning null.
         */
        @Override protected androidx.recyclerview.widget.RecyclerView.ItemDecoration customLastPositionDivider() { return null; }
    }

    private Screen screen;

    @Before
    public void setUp() {
        // Creates the container's views against a resumed activity with an empty ListInfo. The
        // call to onCreate, which starts loading, is left to each test.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen = new Screen();
        ContainerInfo info = new ContainerInfo();
        info.setData(new ListInfo());
        screen.setContainerInfo(info);
        screen.onCreateView(activity, null, null, null);
    }

    /**
     * Items of type id 0 carrying no other data, since only their count matters.
     */
    private static List<CommonItemInfo> items(int count) {
        List<CommonItemInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            CommonItemInfo item = new CommonItemInfo();
            item.setTypeId(0);
            list.add(item);
        }
        return list;
    }

    /** Opens the list on data and waits, off the main thread as its fetcher works, until loading ends. */
    private static List<String> firstLoad(ListContainer list, ListInfo data) throws InterruptedException {
        ContainerInfo info = new ContainerInfo();
        info.setData(data);
        list.setContainerInfo(info);
        list.onCreateView(Robolectric.buildActivity(FragmentActivity.class).setup().get(), null, null, null);
        // The loading widget is taken before onCreate so that the loop below can watch its call
        // list.
        Loading loading = (Loading) list.getLoadingAndFailWidget();
        list.onCreate();
        // Polls up to 250 times at 20 ms intervals, about 5 seconds, until the loading view has
        // logged its starting call and one result.
        for (int i = 0; i < 250 && loading.calls.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return loading.calls;
    }

    private void idle() {
        // idleFor runs the main-looper tasks due now and also those delayed by up to one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void firstPageFillsTheListAndLoadMoreAppendsUntilTheEnd() {
        screen.pages.pages.add(items(3));
        screen.pages.pages.add(items(2));
        screen.onCreate();
        idle();
        // The first page of three items fills the adapter. The footer is only reset, because
        // another page remains.
        assertEquals(3, screen.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.getRecyclerView().getVisibility());
        assertEquals(List.of("loading", "success"), screen.loading.calls);
        assertEquals(List.of("reset"), screen.footer.calls);

        screen.requestWhenLoadMore();
        idle();
        assertEquals(5, screen.getAdapter().getItemCount());
        // Page numbers start at 0 and the load-more asks for page 1. No page remains after that,
        // so the footer shows end.
        assertEquals(List.of(0, 1), screen.pages.askedPages);
        assertTrue(screen.footer.calls.contains("end"));
    }

    @Test
    public void loadMoreAfterReplacingTheDataAsksTheNextPage() {
        screen.pages.pages.add(items(3));
        screen.pages.pages.add(items(2));
        screen.pages.pages.add(items(2));
        // Replacing the data starts again at page 0, and the load-more that follows asks for page
        // 1 rather than repeating page 0. The third prepared page is never fetched.
        screen.requestWhenReplaceData();
        idle();
        screen.requestWhenLoadMore();
        idle();
        assertEquals(List.of(0, 1), screen.pages.askedPages);
        // The replaced list of 3 items has the next 2 appended to it, giving 5.
        assertEquals(5, screen.getAdapter().getItemCount());
    }

    @Test
    public void emptyFirstPageShowsTheEmptyStateAndKeepsTheListHidden() {
        // An empty first page shows the empty state, and the list stays INVISIBLE rather than
        // GONE.
        screen.pages.pages.add(items(0));
        screen.onCreate();
        idle();
        assertEquals(List.of("loading", "empty"), screen.loading.calls);
        assertEquals(View.INVISIBLE, screen.getRecyclerView().getVisibility());
        assertEquals(0, screen.getAdapter().getItemCount());
    }

    @Test
    public void failedFirstPageShowsTheErrorAndRetryAsksAgain() {
        // No page is prepared, so the first fetch fails with error type 2.
        screen.onCreate();
        idle();
        assertEquals(List.of("loading", "error2"), screen.loading.calls);
        screen.pages.pages.add(items(1));
        // Retrying through the Retryable held by the loading view fetches again, this time finding
        // one page, and the fetcher is no longer fetching afterwards.
        screen.loading.retryable.retry();
        idle();
        assertEquals(1, screen.getAdapter().getItemCount());
        assertFalse(screen.pages.isFetching());
    }

    @Test
    public void jsonListWithoutItsListArrayShowsTheError() throws Exception {
        ListInfo data = new ListInfo();
        data.dataSource = ListInfo.DataSource.STRING;
        // JSON with a data object but no list array ends in error type 2, the same as a failed
        // fetch.
        data.setJsonString("{\"data\":{}}");
        assertEquals(List.of("loading", "error2"), firstLoad(new JsonScreen(), data));
    }

    @Test
    public void serverTabWithNeitherIdNorTitleAsksTheServer() throws Exception {
        ListInfo data = new ListInfo();
        data.dataSource = ListInfo.DataSource.SERVER;
        // nothing listens there: the request fails
        data.setDataUrl("http://127.0.0.1:9/cards");
        assertEquals(List.of("loading", "error2"), firstLoad(new TabScreen(), data));
    }
}
