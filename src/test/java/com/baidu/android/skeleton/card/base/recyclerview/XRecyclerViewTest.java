/*
 * Drives XRecyclerView inside a Robolectric activity, with a 30-row adapter laid out at 480 by 800
 * pixels. The view wraps the given adapter in one that puts a header container before the rows and
 * a footer container after them. The tests cover that wrapping, the load-more callback when the
 * list is scrolled to its end, and the order of the refresh header's calls. Layout is forced by
 * hand and the main looper drained afterwards, because the test thread does not run frames on its
 * own.
 */
package com.baidu.android.skeleton.card.base.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XRecyclerViewTest {

    /**
     * Minimal adapter in which every row is a TextView 100 pixels tall showing its string, so only
     * eight rows fit in the 800-pixel height.
     */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> rows = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(rows.get(position));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    private Activity activity;
    private XRecyclerView list;
    private Rows rows;

    @Before
    public void setUp() {
        // setup takes the activity to the resumed state so the list can be attached to its window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XRecyclerView(activity);
        list.setLayoutManager(new FixedLinearLayoutManager(activity));
        rows = new Rows();
        for (int i = 0; i < 30; i++) {
            rows.rows.add("row " + i);
        }
        list.setXAdapter(rows);
        activity.setContentView(list, new FrameLayout.LayoutParams(480, 800));
        // A first layout, so view holders exist before any test looks them up.
        layout();
    }

    /**
     * Measures and lays out at exactly 480 by 800, then runs any pending main-looper work, such as
     * posted adapter updates.
     */
    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listRowsSitBetweenHeaderAndFooterContainers() {
        RecyclerView.Adapter wrapper = list.getAdapter();
        assertSame(rows, list.getXAdapter());
        // The 30 rows plus the header container and the footer container give 32 positions.
        assertEquals(32, wrapper.getItemCount());
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof WrapperAdapter.HeaderContainerViewHolder);
        assertEquals("row 0", ((TextView) list.findViewHolderForAdapterPosition(1).itemView).getText().toString());
        // positions past the end read as the footer, as the dividers ask
        assertEquals(wrapper.getItemViewType(31), wrapper.getItemViewType(32));
        rows.rows.add(0, "new");
        rows.notifyItemInserted(0);
        layout();
        // The row inserted at index 0 shows at wrapper position 1, behind the header, once the
        // list is laid out again.
        assertEquals("new", ((TextView) list.findViewHolderForAdapterPosition(1).itemView).getText().toString());
    }

    @Test
    public void scrollingToTheFooterAsksForMore() {
        final int[] asked = new int[1];
        list.setLoadMoreEnabled(true);
        list.setLoadMoreFooterView(new TextView(activity));
        list.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                asked[0]++;
            }
        });
        // At the top of the list the footer is not in view, so reaching the idle scroll state asks
        // for nothing.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(0, asked[0]);
        // Position 31 is the footer container, and scrolling there and laying out brings it into
        // view.
        list.scrollToPosition(31);
        layout();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, asked[0]);
        // The footer view set above now sits in the footer container as its only child.
        assertEquals(1, list.getFooterContainer().getChildCount());

        // Once load-more is switched off, reaching idle at the footer again does not call the
        // listener.
        list.setLoadMoreEnabled(false);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, asked[0]);
    }

    @Test
    public void refreshingHoldsTheHeaderAndCallsTheListener() {
        final List<String> calls = new ArrayList<>();
        HeaderView header = new HeaderView(activity, calls);
        list.setPullToRefreshEnabled(true);
        list.setRefreshHeaderView(header);
        list.setOnPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                calls.add("listener");
            }
        });
        // Starting a refresh sets the header to its refreshing height (60), and stopping it sets
        // the header back to its default height (0).
        list.setRefreshing(true);
        assertEquals(60, header.getLayoutParams().height);
        list.setRefreshing(false);
        assertEquals(0, header.getLayoutParams().height);
        // Starting the refresh calls the header's start and refresh, then the listener, and
        // stopping it calls complete. No drag took place, so onMoving is never called.
        assertEquals(List.of("start", "refresh", "listener", "complete"), calls);
        assertFalse(calls.contains("moving"));
    }

    /**
     * Header stub that logs each call by name. A pull of more than 50 pixels would trigger a
     * refresh.
     */
    static class HeaderView extends View implements PullToRefreshView {
        final List<String> calls;

        HeaderView(Activity activity, List<String> calls) {
            super(activity);
            this.calls = calls;
        }

        @Override public boolean shouldTriggerRefresh(int distance) { return distance > 50; }
        @Override public int getDefaultStatusHeight() { return 0; }
        @Override public int getRefreshingStatusHeight() { return 60; }
        @Override public void onStartAnimation(boolean a, boolean b, int c, int d) { }
        @Override public void onStartRefreshing() { calls.add("start"); }
        @Override public void onComplete() { calls.add("complete"); }
        @Override public void onRefresh() { calls.add("refresh"); }
        @Override public void onRelease() { calls.add("release"); }
        @Override public void onMoving(boolean past, int distance, int trigger) { calls.add("moving"); }
    }
}
