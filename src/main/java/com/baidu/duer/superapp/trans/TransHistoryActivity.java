/*
 * Shows translation history as tabbed pages, one tab for each recognised card button in the
 * IntelligenceTransCardInfo passed as the intent extra "card_info". onCreate reads that extra and
 * buildTabs maps each button link's "page" query parameter to a tab of type CHAT, DIALOGUE or
 * MEETING. initViews then connects a MagicIndicator navigator and a ViewPager to that same tabs
 * list. Each page is a TransHistoryFragment built from the tab type and the card info. The tab
 * strip is hidden unless the card list has more than one entry.
 */
package com.baidu.duer.superapp.trans;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.DimenRes;
import com.baidu.duer.superapp.core.view.SmoothScrollViewPager;
import com.baidu.duer.superapp.device.card.entity.IntelligenceTransCardInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 翻译历史页面
 */
public class TransHistoryActivity extends CommonTitleActivity {
    /**
     * Shared by the navigator adapter and the pager adapter, so it must be built before initViews.
     */
    private ArrayList<TransTabInfo> tabs;
    private MagicIndicator magicIndicator;
    private SmoothScrollViewPager viewPager;
    private View indicatorContainer;
    private IntelligenceTransCardInfo cardInfo;

    /**
     * 根据卡片信息构建标签
     */
    private void buildTabs() {
        tabs = new ArrayList<>();
        // A null or empty card list leaves tabs empty, not null, which gives zero pages and zero
        // titles.
        if (cardInfo==null||cardInfo.getCard() == null || cardInfo.getCard().size() <= 0) {
            return;
        }
        List<IntelligenceTransCardInfo.CardBean> transCards = cardInfo.getCard();
        for (IntelligenceTransCardInfo.CardBean card : transCards) {
            IntelligenceTransCardInfo.CardBean.ButtonBean btn = card.getButton();
            if (btn != null) {
                // For example, a link with page=translationDialogue adds a DIALOGUE tab. A missing
                // or unknown page adds nothing, so tabs can be shorter than the card list.
                Uri uri = Uri.parse(btn.getLink());
                String pageParam = uri.getQueryParameter("page");
                if (TextUtils.equals("translationChatting", pageParam)) {
                    tabs.add(new TransTabInfo("CHAT", getResources().getString(R.string.device_tws_trans_title_chat)));
                } else if (TextUtils.equals("translationDialogue", pageParam)) {
                    tabs.add(new TransTabInfo("DIALOGUE", getResources().getString(R.string.home_card_ai_trans_history_title)));
                } else if (TextUtils.equals("translationHearing", pageParam)) {
                    tabs.add(new TransTabInfo("MEETING", getResources().getString(R.string.home_card_multi_trans_history)));

                }
            }
        }
    }

    private void initViews() {
        magicIndicator = findViewById(R.id.trans_history_tab_indicator);
        viewPager = findViewById(R.id.trans_history_tab_viewpager);
        indicatorContainer = findViewById(R.id.trans_history_tab_indicator_container);
        viewPager.setOffscreenPageLimit(1);
        magicIndicator.setNavigator(createNavigator());
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        boolean onlyOneTab = true;
        // Counts cards, not tabs. Two cards where one button has an unknown page still show the
        // strip, with a single tab.
        if (cardInfo!=null&&cardInfo.getCard() != null && cardInfo.getCard().size() > 1) {
            onlyOneTab = false;
        }
        if (onlyOneTab) {
            indicatorContainer.setVisibility(View.GONE);
            magicIndicator.setVisibility(View.GONE);
        }
    }


    /**
     * type is the key passed to the fragment; title is the text shown in the strip.
     */
    public static class TransTabInfo implements Serializable {
        String title;
        String type;

        /**
         * Arguments are in the order type, then title, which is the reverse of the field order.
         */
        public TransTabInfo(String type, String title) {
            this.title = title;
            this.type = type;
        }
    }

    protected IPagerNavigator createNavigator() {
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            // Caches one title view per index, so repeated getTitleView calls return the same view
            // and click listener.
            private SparseArray<CustomPagerTextTitleView> titleViews = new SparseArray<>();

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(context.getResources().getDimension(DimenRes.indicator_bottom_line_height));
                // A radius of half the line height gives the indicator line rounded ends.
                indicator.setRoundRadius(context.getResources().getDimension(DimenRes.indicator_bottom_line_height) / 2);
                indicator.setColors(Color.parseColor("#3C77FC"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CustomPagerTextTitleView titleView = titleViews.get(index);
                if (titleView == null) {
                    String title = tabs.get(index).title;
                    titleView = new CustomPagerTextTitleView(context);
                    // Normal and selected colours are the same, so selection shows only through
                    // the bold typeface in CustomPagerTextTitleView.
                    titleView.setNormalColor(Color.parseColor("#191D25"));
                    titleView.setSelectedColor(Color.parseColor("#191D25"));
                    titleView.setText(title);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    titleView.setNormalSize(18);
                    titleView.setSelectedSize(18);
                    titleView.setPadding(context.getResources().getDimensionPixelSize(DimenRes.indicator_text_padding),
                            0, context.getResources().getDimensionPixelSize(DimenRes.indicator_text_padding), 0);
                    titleViews.put(index, titleView);
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the current tab does nothing; any other tab scrolls smoothly
                            // to its page.
                            if (viewPager.getCurrentItem() != index) {
                                viewPager.setCurrentItem(index, true);
                            }
                        }
                    });
                    titleViews.put(index, titleView);
                }
                return titleView;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        return commonNavigator;
    }

    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page's fragment is built on demand from its tab type and the shared card info.
            return TransHistoryFragment.newInstance(tabs.get(position).type,cardInfo);
        }
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.device_trans_history_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trans_history_activity);
        // A missing extra gives null, which buildTabs and initViews both accept.
        cardInfo = (IntelligenceTransCardInfo) getIntent().getSerializableExtra("card_info");
        buildTabs();
        initViews();
        ImageView back = findViewById(R.id.iv_setting_common_back);
        back.setImageResource(R.drawable.trans_back_dark);
    }

    /**
     * Title view that changes text size and weight on selection instead of changing colour.
     */
    public static class CustomPagerTextTitleView extends SimplePagerTitleView implements IMeasurablePagerTitleView {

        protected int selectedSize;
        protected int normalSize;

        protected ColorStateList normalColor;

        public CustomPagerTextTitleView(Context context) {
            super(context);
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            // Uses normalColor when it has been set, otherwise the base class's mNormalColor.
            if (normalColor != null) {
                setTextColor(normalColor);
            } else {
                setTextColor(mNormalColor);
            }
            // A size of zero or less keeps the current text size.
            if (normalSize > 0) {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalSize);
            }
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        @Override
        public void onSelected(int index, int totalCount) {
            setTextColor(mSelectedColor);
            if (selectedSize > 0) {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedSize);
            }
            // Bold marks the selected tab; onDeselected switches back to normal weight.
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        public int getNormalSize() {
            return normalSize;
        }

        public int getSelectedSize() {
            return selectedSize;
        }

        public void setNormalSize(int size) {
            normalSize = size;
        }

        public void setSelectedSize(int size) {
            selectedSize = size;
        }
    }


}
