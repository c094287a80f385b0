/*
 * Shows a titled card of tappable suggested-query chips. Tapping a chip sends that query to the
 * voice engine as a URL. The card's queries are linked into a circular list, and a cursor walks it
 * as chips are added. Each refresh, including one from the "change" view, shows the next batch of
 * up to five chips in at most two rows, wrapping back to the start. Row breaks come from estimated
 * text widths compared against the full screen width.
 */
package com.baidu.duer.superapp.device.card.creator;

import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.skeleton.NoRefreshCardCreator;
import com.baidu.duer.superapp.device.DeviceColorResources;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.DimenRes;
import com.baidu.duer.superapp.device.DrawableResources;
import com.baidu.duer.superapp.device.card.entity.QueryGuideCardInfo;
import com.baidu.duer.superapp.device.view.GuideQueryCardLayout;
import com.baidu.duer.superapp.di.VoiceManager;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class GuideQueryCardCreator extends NoRefreshCardCreator implements View.OnClickListener {

    private View changeView;
    private TextView titleView;
    private TextView subtitleView;
    private GuideQueryCardLayout queryLayout;
    private int startPadding;
    private int screenWidth;
    private int itemSpacing;
    private int horizontalPadding;
    private Paint measurePaint;
    /**
     * This is the cursor into the circular list. It points at the first query the next refresh
     * will show.
     */
    private QueryWrap currentQuery;
    private QueryGuideCardInfo cardInfo;

    /**
     * Builds a singly linked ring, so queries A, B, C become A→B→C→A. An empty list leaves the
     * cursor null, and refreshQueryViews then does nothing.
     */
    private void linkQueries(List<QueryGuideCardInfo.Query> queries) {
        QueryWrap head = null;
        QueryWrap tail = null;
        for (QueryGuideCardInfo.Query query : queries) {
            QueryWrap wrap = new QueryWrap();
            wrap.text = query.text;
            if (head == null) {
                head = wrap;
            }
            if (tail != null) {
                tail.next = wrap;
            }
            tail = wrap;
        }
        if (tail != null) {
            tail.next = head;
        }
        currentQuery = head;
    }

    public void refreshQueryViews() {
        if (currentQuery != null) {
            queryLayout.removeAllViews();
            // Each chip's estimated width is its text plus both side paddings plus one spacing. A
            // chip that reaches screenWidth starts the next row, where the running width restarts
            // at startPadding plus that chip. A second overflow stops the loop before adding the
            // chip or moving the cursor, so that query leads the next batch.
            float accumulateWidth = startPadding;
            int line = 0;
            if (measurePaint == null) {
                measurePaint = new Paint();
                // The measuring size of 15dp matches the 15dip text size set on each chip, so the
                // estimate follows the rendered text.
                measurePaint.setTextSize(getContext().getResources().getDimensionPixelSize(DimenRes.common_15dp));
            }
            for (int i = 0; i < 5; i++) {
                float textWidth = measurePaint.measureText(currentQuery.text)
                        + horizontalPadding * 2 + itemSpacing;
                accumulateWidth += textWidth;
                if (accumulateWidth >= screenWidth) {
                    line++;
                    if (line >= 2) {
                        break;
                    }
                    accumulateWidth = startPadding + textWidth;
                }
                TextView textView = new TextView(getContext());
                textView.setText(currentQuery.text);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                textView.setBackgroundResource(DrawableResources.device_guide_query_blue_bg);
                textView.setTextColor(getContext().getResources().getColor(DeviceColorResources.device_trans_guide_text_blue));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The chip text is URL-encoded as UTF-8, so spaces and non-ASCII
                        // characters survive in the q parameter.
                        String text = ((TextView) v).getText().toString();
                        if (TextUtils.isEmpty(text)) {
                            return;
                        }
                        try {
                            String query = URLEncoder.encode(text, "UTF-8");
                            String url = "dueros://server.dueros.ai/query?q=" + query;
                            VoiceManager.getInstance().getEngine().sendText(url, null);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        getContext().getResources().getDimensionPixelOffset(DimenRes.common_45dp));
                textView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                textView.setGravity(Gravity.CENTER);
                queryLayout.addView(textView, params);
                // The cursor moves only after a chip is added. With fewer than five queries, the
                // ring repeats earlier ones in the same batch.
                currentQuery = currentQuery.next;
            }
        }
    }

    public static class QueryWrap implements Serializable {
        public String text;
        public QueryWrap next;
    }

    @Override
    protected int layout() {
        return DeviceLayouts.device_trans_guide_query_card;
    }

    @Override
    protected void onBindView(CommonItemInfo commonItemInfo, int position) {
        super.onBindView(commonItemInfo, position);
        cardInfo = (QueryGuideCardInfo) commonItemInfo.getItemData();
        String title = cardInfo.title;
        // "Title#Subtitle" fills both views. With a single part only the title is set, and three
        // or more parts also set only the title.
        String[] titles = title.split("#");
        if(titles!=null && titles.length>0){
            titleView.setText(titles[0]);
            if(titles.length == 2) {
                subtitleView.setText(titles[1]);
            }
        }
        linkQueries(cardInfo.querys);
        refreshQueryViews();
    }

    @Override
    public void onClick(View v) {
        if(v ==changeView) {
            // Each tap continues from the cursor, so it shows the queries that follow the previous
            // batch.
            refreshQueryViews();
        }
    }

    @Override
    protected void onCreateView(View root) {
        titleView = root.findViewById(DeviceResourceIds.title);
        subtitleView = root.findViewById(DeviceResourceIds.subtitle);
        changeView = root.findViewById(DeviceResourceIds.change);
        changeView.setOnClickListener(this);
        queryLayout = root.findViewById(DeviceResourceIds.query_layout);
        itemSpacing = getContext().getResources().getDimensionPixelOffset(DimenRes.common_8dp);
        horizontalPadding = getContext().getResources().getDimensionPixelOffset(DimenRes.common_10dp);
        queryLayout.setHorizontalSpace(itemSpacing);
        queryLayout.setVerticalSpace(itemSpacing);
        // The layout's left padding seeds each row's running width.
        startPadding = queryLayout.getPaddingLeft();

        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Rows are measured against the full display width, not the card's own width.
        screenWidth = displayMetrics.widthPixels;
    }

    @Override
    protected int typeId() {
        return 4106;
    }
}
