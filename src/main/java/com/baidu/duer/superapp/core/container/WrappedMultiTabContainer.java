/*
 * Variant of the multi-tab container with its own layout and a FixedNavigator whose tabs are
 * either text or images, chosen per tab from that tab's list info. The navigator adapter builds
 * each title view once per position and caches it. Tapping a tab posts a ScrollEvent if that tab
 * is already shown; otherwise it switches pages and logs a statistics event with the tab title.
 * Text tabs use CustomPagerTextTitleView, which changes color, size and weight on selection. Image
 * tabs use CustomPagerImageTitleView, which swaps between two drawable resources and reports inset
 * content bounds, so the wrap-content underline spans only the image area.
 */
package com.baidu.duer.superapp.core.container;

import com.baidu.duer.superapp.core.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.core.DimenRes;
import com.baidu.duer.superapp.core.CoreLayoutIds;
import com.baidu.duer.superapp.core.container.info.CommonListInfo;
import com.baidu.duer.superapp.core.event.ScrollEvent;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.view.FixedNavigator;
import com.baidu.duer.superapp.utils.ScreenUtils;

import java.util.HashMap;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class WrappedMultiTabContainer extends MultiTabContainer {
    /**
     * Builds a ColorStateList whose entries are matched in order, with the first match winning, so
     * the pressed entry must come before plain enabled. With the arguments used below (normal
     * 0xffffffff, selected 0x99ffffff, selected2 0xffffffff, window 0xffffffff), a pressed enabled
     * tab gets 0x99ffffff and every other state gets opaque white.
     */
    private ColorStateList createTextColor(int normalTextColor, int selectedTextColor, int selectedTextColor2,
                                           int window) {

        // colors[i] pairs with states[i], so both arrays must keep the same length and order.
        int[] colors = new int[] {selectedTextColor, selectedTextColor2, normalTextColor, selectedTextColor2, window,
                normalTextColor};
        int[][] states = new int[6][];
        states[0] = new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[] {android.R.attr.state_enabled, android.R.attr.state_focused};
        states[2] = new int[] {android.R.attr.state_enabled};
        states[3] = new int[] {android.R.attr.state_focused};
        states[4] = new int[] {android.R.attr.state_window_focused};
        // An empty state set matches any state, so it acts as the fallback and must stay last.
        states[5] = new int[] {};
        return new ColorStateList(states, colors);
    }

    @Override
    protected int getLayoutResId() {
        return CoreLayoutIds.common_wrapped_multi_tab_container_layout;
    }

    @Override
    protected IPagerNavigator createNavigator() {
        // Reads info lazily, like the base navigator, so it is valid only once onCreateView has
        // assigned info.
        FixedNavigator navigator = new FixedNavigator(this.getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            private SparseArray<IPagerTitleView> titleViews = new SparseArray<>();

            @Override
            public int getCount() {
                return info.list.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT sizes the underline to each title's content bounds, which both
                // custom title views report through IMeasurablePagerTitleView.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(context.getResources().getDimension(DimenRes.indicator_bottom_line_height));
                // A radius of half the line height rounds both ends fully; dividing the float
                // dimension by 2L still yields a float.
                indicator.setRoundRadius(
                        context.getResources().getDimension(DimenRes.indicator_bottom_line_height) / 2L);
                indicator.setColors(Color.parseColor("#08E2FC"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                IPagerTitleView titleView = titleViews.get(position);
                if (titleView == null) {
                    ContainerInfo containerInfo = info.list.get(position);
                    Object data = containerInfo.getData();
                    // The cast to ListInfo runs before any type check, so every tab's data must be
                    // a ListInfo or this throws. The CommonListInfo check only chooses between
                    // text and image.
                    final ListInfo listInfo = (ListInfo) data;
                    View simplePagerTitleView;
                    if (data instanceof CommonListInfo) {
                        CommonListInfo commonListInfo = (CommonListInfo) data;
                        // Image tabs take their selected and deselected drawables from the
                        // CommonListInfo and show no title text.
                        if (commonListInfo.isImageIndicator) {
                            CustomPagerImageTitleView pagerImageTitleView = new CustomPagerImageTitleView(context);
                            pagerImageTitleView.setSelectedImage(commonListInfo.onSelected);
                            pagerImageTitleView.setDeselectedImage(commonListInfo.onDeselected);
                            titleViews.put(position, pagerImageTitleView);
                            simplePagerTitleView = pagerImageTitleView;
                            titleView = pagerImageTitleView;
                        } else {
                            CustomPagerTextTitleView pagerTitleView = new CustomPagerTextTitleView(context);
                            // Text tabs keep 18 dip in both states, so selection changes only
                            // color and weight. The deselected color is the state list from
                            // createTextColor rather than a single int.
                            pagerTitleView.setNormalColor(createTextColor(0xffffffff, 0x99ffffff, 0xffffffff,
                                    0xffffffff));
                            pagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
                            pagerTitleView.setText(listInfo.title);
                            pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                            pagerTitleView.setNormalSize(18);
                            pagerTitleView.setSelectedSize(18);
                            pagerTitleView.setPadding(context.getResources().getDimensionPixelSize(DimenRes
                                            .indicator_text_padding), 0,
                                    context.getResources().getDimensionPixelSize(DimenRes.indicator_text_padding),
                                    0);
                            titleViews.put(position, pagerTitleView);
                            simplePagerTitleView = pagerTitleView;
                            titleView = pagerTitleView;
                        }
                    } else {
                        CustomPagerTextTitleView pagerTitleView = new CustomPagerTextTitleView(context);
                        pagerTitleView.setNormalColor(createTextColor(0xffffffff, 0x99ffffff, 0xffffffff,
                                0xffffffff));
                        pagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
                        pagerTitleView.setText(listInfo.title);
                        pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        pagerTitleView.setNormalSize(18);
                        pagerTitleView.setSelectedSize(18);
                        pagerTitleView.setPadding(context.getResources().getDimensionPixelSize(DimenRes
                                        .indicator_text_padding), 0,
                                context.getResources().getDimensionPixelSize(DimenRes.indicator_text_padding), 0);
                        titleViews.put(position, pagerTitleView);
                        simplePagerTitleView = pagerTitleView;
                        titleView = pagerTitleView;
                    }
                    // Attached to whichever view was built. As in the base navigator, tapping the
                    // shown tab posts a ScrollEvent, and only switching to another tab logs the
                    // statistics event with its title.
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (viewPager.getCurrentItem() == position) {
                                EventBus.getDefault().post(new ScrollEvent(1));
                            } else {
                                viewPager.setCurrentItem(position, true);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("title", listInfo.title);
                                StatisticsUtil.logEvent("c0001300011", map);
                            }
                        }
                    });
                }
                return titleView;
            }
        });
        return navigator;
    }

    @Override
    public int typeId() {
        return 5;
    }

    /**
     * Text title that uses an optional ColorStateList for the deselected color and optional dip
     * sizes per state. A size of 0 or less leaves the current text size unchanged.
     */
    public static class CustomPagerTextTitleView extends SimplePagerTitleView implements IMeasurablePagerTitleView {
        protected ColorStateList normalColor;
        protected int normalSize;
        protected int selectedSize;

        public CustomPagerTextTitleView(Context context) {
            super(context);
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            // Falls back to the single int normal color from SimplePagerTitleView when no state
            // list was set.
            if (this.normalColor != null) {
                setTextColor(this.normalColor);
            } else {
                setTextColor(mNormalColor);
            }
            if (normalSize > 0) {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalSize);
            }
            // Weight switches to normal here and to bold in onSelected.
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        @Override
        public void onSelected(int index, int totalCount) {
            setTextColor(mSelectedColor);
            if (selectedSize > 0) {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedSize);
            }
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        public int getNormalSize() {
            return normalSize;
        }

        public int getSelectedSize() {
            return selectedSize;
        }

        public void setNormalColor(ColorStateList normalColor) {
            this.normalColor = normalColor;
        }

        public void setNormalSize(int normalSize) {
            this.normalSize = normalSize;
        }

        public void setSelectedSize(int selectedSize) {
            this.selectedSize = selectedSize;
        }
    }

    /**
     * Image-only title: an ImageView 18 dp tall, aligned to the bottom, inside 10 dp of horizontal
     * padding, swapping between two drawable resource ids on selection.
     */
    public static class CustomPagerImageTitleView extends FrameLayout implements IMeasurablePagerTitleView {
        private ImageView imageView;
        private int deselectedImage;
        private int selectedImage;
        private int padding;

        public CustomPagerImageTitleView(Context context) {
            super(context, null);
            initView(context);
        }

        private void initView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            LayoutParams lps = new LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(getContext(), 18));
            lps.gravity = Gravity.BOTTOM;
            addView(imageView, lps);
            // The padding is kept in a field so getContentLeft and getContentRight can subtract
            // it. For example, a tab laid out from 100 to 240 px with 10 dp at density 3 (30 px)
            // gets an underline from 130 to 210.
            padding = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 10.0);
            setPadding(padding, 0, padding, 0);
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            imageView.setImageResource(deselectedImage);
        }

        /**
         * Enter and leave progress is ignored; the image changes only on the selected and
         * deselected callbacks.
         */
        @Override
        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

        }

        @Override
        public void onSelected(int index, int totalCount) {
            imageView.setImageResource(selectedImage);
        }

        @Override
        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

        }

        @Override
        public int getContentBottom() {
            return getBottom();
        }

        @Override
        public int getContentLeft() {
            return getLeft() + padding;
        }

        @Override
        public int getContentRight() {
            return getRight() - padding;
        }

        @Override
        public int getContentTop() {
            return getTop();
        }

        public void setDeselectedImage(int deselectedImage) {
            this.deselectedImage = deselectedImage;
        }

        /**
         * onMeasure checks this id: the default of 0 leaves the measured width as it is.
         */
        public void setSelectedImage(int selectedImage) {
            this.selectedImage = selectedImage;
        }

        /**
         * When a selected image id above 0 is set, the tab is forced to 70 by 26 dp whatever its
         * content. Otherwise the measured width is kept and only the height is forced to 26 dp.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (selectedImage > 0) {
                setMeasuredDimension(ScreenUtils.dpToPx(getContext(), 70), ScreenUtils.dpToPx(getContext(), 26));
            } else {
                setMeasuredDimension(getMeasuredWidth(), ScreenUtils.dpToPx(getContext(), 26));
            }
        }
    }
}
