/*
 * Shows a row of tabs above a swipeable pager, with one page per ContainerInfo in the MultiTabInfo
 * list and each page hosted in a ContainerFragment. onCreateView reads the MultiTabInfo, builds
 * the pager adapter and then the navigator from createNavigator, binds indicator and pager, and
 * selects the starting index. Subclasses swap the layout and the navigator through getLayoutResId
 * and createNavigator. Page changes go to any registered PageSelectListeners and are posted as
 * sticky IntPairEvents on the default EventBus. The host's start, resume, pause and stop calls
 * reach only the fragment of the page currently shown, and onDestroyView finishes the tracked
 * fragments and clears their object store group.
 */
package com.baidu.duer.superapp.core.container;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.android.skeleton.container.base.BaseContainer;
import com.baidu.android.skeleton.container.base.Container;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.android.skeleton.container.base.ContainerObjectStore;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.core.DimenRes;
import com.baidu.duer.superapp.core.CoreLayoutIds;
import com.baidu.duer.superapp.core.ViewIds;
import com.baidu.duer.superapp.core.container.info.MultiTabInfo;
import com.baidu.duer.superapp.core.event.IntPairEvent;
import com.baidu.duer.superapp.core.event.ScrollEvent;
import com.baidu.duer.superapp.core.view.SmoothScrollViewPager;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the pager's page-change listener only to turn selections into listener calls and sticky
 * events. It registers itself at the end of onCreateView and unregisters in onDestroyView.
 */
public class MultiTabContainer extends BaseContainer implements ViewPager.OnPageChangeListener {
    protected ViewGroup rootView;
    protected SmoothScrollViewPager viewPager;
    protected MultiTabListAdapter adapter;
    protected IPagerNavigator navigator;
    /**
     * Set from mInfo in onCreateView. The navigator adapter and onPageSelected both read it, so
     * neither may run before onCreateView.
     */
    protected MultiTabInfo info;
    /**
     * May be null: onPageSelected then skips dispatch, and it also skips null entries.
     */
    private List<PageSelectListener> listeners;
    protected MagicIndicator indicator;

    /**
     * 创建tab导航.
     *
     * @return CommonNavigator
     */
    protected IPagerNavigator createNavigator() {
        // The adapter reads info.list lazily through getCount and getTitleView, so this must be
        // called after info is assigned, as onCreateView does.
        CommonNavigator commonNavigator = new CommonNavigator(this.getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            // Caches title views by page position, so repeated getTitleView calls for a tab return
            // the same view and click listener instead of building new ones.
            private SparseArray<SimplePagerTitleView> titleViews = new SparseArray<>();

            @Override
            public int getCount() {
                return info.list.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width from the dimension resource,
                // whatever the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(context.getResources().getDimension(DimenRes.indicator_bottom_line_width));
                indicator.setLineHeight(context.getResources().getDimension(DimenRes.indicator_bottom_line_height));
                indicator.setColors(Color.parseColor("#333333"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView titleView = titleViews.get(position);
                if (titleView == null) {
                    ContainerInfo containerInfo = info.list.get(position);
                    // Each tab's data must be a ListInfo, or this cast throws; its title becomes
                    // the tab text.
                    final ListInfo listInfo = (ListInfo) containerInfo.getData();
                    ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                    simplePagerTitleView.setNormalColor(Color.parseColor("#AAB2BD"));
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#2D333B"));
                    simplePagerTitleView.setText(listInfo.title);
                    simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    // setMinWidth takes pixels, so each tab is at least 100 px wide.
                    simplePagerTitleView.setMinWidth(100);
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the tab already shown posts a ScrollEvent instead of
                            // reselecting it. Tapping another tab smooth-scrolls the pager there,
                            // which then reaches onPageSelected.
                            if (viewPager.getCurrentItem() == position) {
                                EventBus.getDefault().post(new ScrollEvent(1));
                            } else {
                                viewPager.setCurrentItem(position, true);
                            }
                        }
                    });

                    titleViews.put(position, simplePagerTitleView);
                    titleView = simplePagerTitleView;
                }
                return titleView;
            }
        });
        return commonNavigator;
    }

    @Override
    public int typeId() {
        return 2;
    }

    @Override
    public void setDependency(List<Container> containers) {
        super.setDependency(containers);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected int getLayoutResId() {
        return CoreLayoutIds.common_multi_tab_list_container_layout;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public View onCreateView(Bundle bundle) {
        info = (MultiTabInfo) mInfo.getData();
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        indicator = rootView.findViewById(ViewIds.multi_tab_indicator);
        viewPager = rootView.findViewById(ViewIds.multi_tab_viewpager);
        // Keeps one page on each side of the current one alive. Other pages are destroyed through
        // destroyItem and drop out of adapter.fragments.
        viewPager.setOffscreenPageLimit(1);
        FragmentManager manager = null;
        // Pages nest under the host fragment's child manager when there is a host fragment. If
        // getting that manager throws, or there is no fragment, the activity's manager is used.
        if (mFragment != null) {
            try {
                manager = mFragment.getChildFragmentManager();
            } catch (Exception e) {
                manager = mActivity.getSupportFragmentManager();
            }
        } else {
            manager = mActivity.getSupportFragmentManager();
        }

        // Tags every page's ContainerInfo with a group named after this container's hashCode.
        // onDestroyView clears that same group from ContainerObjectStore, so the key must match in
        // both places.
        for (ContainerInfo item : info.list) {
            item.setUseInstanceManager(true);
            item.setInstanceMangerGroup(String.valueOf(hashCode()));
        }
        adapter = new MultiTabListAdapter(manager, info.list);
        viewPager.setAdapter(adapter);

        // The adapter is set before the navigator is built and bound, so the indicator sees the
        // page count and follows pager scrolls through ViewPagerHelper.
        navigator = createNavigator();
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewPager);
        // This selection happens before the page-change listener is added, so onPageSelected does
        // not fire for it; the sticky event below announces the starting index instead.
        viewPager.setCurrentItem(info.index);
        EventBus.getDefault().postSticky(new IntPairEvent(1, info.index));

        // On this one device model the pager moves to the last page and then, in a later posted
        // runnable, back to page 0, and the sticky event is reposted with 0, so the starting index
        // is dropped. Both runnables run after the listener below is registered, so any actual
        // page change is dispatched. For example, with 3 tabs and index 1, onTabSelected gets 2
        // and then 0.
        if ("OPPO R9s".equals(Build.MODEL)) {
            indicator.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(adapter.getCount() - 1);
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(0);
                            EventBus.getDefault().postSticky(new IntPairEvent(1, 0));
                        }
                    });
                }
            });
        }
        viewPager.addOnPageChangeListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only fragments the adapter still holds are finished, because destroyItem removed pages
        // that were already destroyed.
        adapter.finishFragments();
        ContainerObjectStore.getInstance().clearGroup(String.valueOf(hashCode()));
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 分发页面选中消息
        if (listeners != null) {
            for (PageSelectListener listener : listeners) {
                if (listener != null) {
                    listener.onTabSelected(position, info);
                }
            }
        }
        // Because the post is sticky, the latest selected position stays available to subscribers
        // that register later.
        EventBus.getDefault().postSticky(new IntPairEvent(1, position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the call only to the current page's fragment, and only once its container
        // exists and is created; neighbouring offscreen pages get no call from here. onResume,
        // onStart and onStop below follow the same rule.
        if (adapter.fragments.get(viewPager.getCurrentItem(), null) != null) {
            ContainerFragment cf = adapter.fragments.get(viewPager.getCurrentItem(), null);
            if (cf.getContainer() != null && cf.getContainer().isCreated()) {
                cf.onFragmentPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter.fragments.get(viewPager.getCurrentItem(), null) != null) {
            ContainerFragment cf = adapter.fragments.get(viewPager.getCurrentItem(), null);
            if (cf.getContainer() != null && cf.getContainer().isCreated()) {
                cf.onFragmentResume();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (adapter.fragments.get(viewPager.getCurrentItem(), null) != null) {
            ContainerFragment cf = adapter.fragments.get(viewPager.getCurrentItem(), null);
            if (cf.getContainer() != null && cf.getContainer().isCreated()) {
                cf.onFragmentStart();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adapter.fragments.get(viewPager.getCurrentItem(), null) != null) {
            ContainerFragment cf = adapter.fragments.get(viewPager.getCurrentItem(), null);
            if (cf.getContainer() != null && cf.getContainer().isCreated()) {
                cf.onFragmentStop();
            }
        }
    }

    /**
     * Creates a ContainerFragment per page and records it by position in fragments. The outer
     * container reads that map for lifecycle forwarding and in onDestroyView; each entry lives
     * from getItem until destroyItem.
     */
    public static class MultiTabListAdapter extends FragmentStatePagerAdapter {
        private List<ContainerInfo> infos;
        private SparseArray<ContainerFragment> fragments;

        public MultiTabListAdapter(FragmentManager fm, List<ContainerInfo> infos) {
            super(fm);
            this.infos = infos;
            this.fragments = new SparseArray<>(this.infos.size());
        }

        public void finishFragments() {
            // keys are page positions and need not be contiguous, so walk by index
            for (int i = 0; i < fragments.size(); ++i) {
                if (fragments.valueAt(i) != null) {
                    fragments.valueAt(i).finish();
                }
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Dropping the entry after the base class destroys the fragment keeps finishFragments
            // and lifecycle forwarding away from that page.
            fragments.remove(position);
        }

        @Override
        public int getCount() {
            return this.infos.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a fresh fragment for the position and replaces any entry already
            // stored under it.
            ContainerFragment cf = ContainerFragment.newInstance(this.infos.get(position), null);
            fragments.put(position, cf);
            return cf;
        }

        @Override
        public Parcelable saveState() {
            return super.saveState();
        }
    }

    /**
     * Called from onPageSelected with the new position and the whole MultiTabInfo.
     */
    public interface PageSelectListener {
        void onTabSelected(int position, MultiTabInfo dataList);
    }
}
