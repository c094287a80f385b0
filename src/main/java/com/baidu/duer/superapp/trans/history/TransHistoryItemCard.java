/*
 * Card for one row of the translation history list. onCreateView caches the row's views;
 * onBindView shows a relative date label with the source and translated text, and sets a click
 * handler that opens the history content page for that entry's query date and mode and records a
 * statistics event.
 */
package com.baidu.duer.superapp.trans.history;

import android.view.View;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.skeleton.RefreshCardCreator;
import com.baidu.duer.superapp.device.tracking.DeviceStatistics;
import com.baidu.duer.superapp.trans.TransLayouts;
import com.baidu.duer.superapp.trans.TransViewIds;
import com.baidu.duer.superapp.trans.card.entity.TransHistoryDetailInfo;

import com.alibaba.android.arouter.launcher.ARouter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TransHistoryItemCard extends RefreshCardCreator {

    private TransHistoryDetailInfo detailInfo;
    private View itemRootView;
    private TextView dateText;
    private TextView englishText;
    private TextView chineseText;

    /**
     * Both dates are cut to midnight by formatting and re-parsing with yyyy-MM-dd, so the
     * difference counts calendar days; adding half a day before dividing by a day rounds to the
     * nearest whole day. Example: 23:00 yesterday gives diff 86400000, and (86400000 + 43200000) /
     * 86400000 = 1, so the label is 昨天 23:00. Future timestamps give a count below 1 and fall
     * under 今天; any exception leaves the result empty.
     */
    public static String formatHistoryTime(long timestamp) {
        String result = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(timestamp);
            String curTimeStr = formatter.format(curDate);
            curDate = formatter.parse(curTimeStr);
            Date todayDate = formatter.parse(formatter.format(new Date()));
            long curDateInMs = curDate.getTime();
            long diff = todayDate.getTime() - curDateInMs;
            long dayCount = (diff + 43200000L) / 86400000L;
            if (dayCount < 1) {
                result = "今天 " + new SimpleDateFormat("HH:mm").format(new Date(timestamp));
            } else if (dayCount == 1) {
                result = "昨天 " + new SimpleDateFormat("HH:mm").format(new Date(timestamp));
            } else {
                result = new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp));
            }
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    protected int layout() {
        return TransLayouts.trans_history_card_item;
    }

    @Override
    protected void onBindView(CommonItemInfo info, int position) {
        detailInfo = (TransHistoryDetailInfo) info.getItemData();
        dateText.setText(formatHistoryTime(detailInfo.mTransData.getQueryDate()));
        englishText.setText(detailInfo.mTransData.getTransFrom());
        chineseText.setText(detailInfo.mTransData.getTransTo());
        // The listener reads the detailInfo field when clicked, which holds the data of this
        // card's latest bind.
        itemRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到历史内容页
                ARouter.getInstance().build("/trans/TransHistoryContentActivity")
                        .withLong("query_date", detailInfo.mTransData.getQueryDate())
                        .withString("trans_mode", detailInfo.mTransData.getTranMode())
                        .navigation();
                DeviceStatistics.reportViewHistory(detailInfo.mTransData.getTranMode());
            }
        });
    }

    @Override
    protected void onCreateView(View view) {
        itemRootView = view.findViewById(TransViewIds.trans_history_item_root);
        englishText = view.findViewById(TransViewIds.history_english);
        chineseText = view.findViewById(TransViewIds.history_chinese);
        dateText = view.findViewById(TransViewIds.history_date);
    }

    @Override
    protected int typeId() {
        // 4104 separates this card type from the detail card's 4109.
        return 4104;
    }

    @Override
    public int dividerWithAnyCardExcludeSelfVertical() {
        return 0;
    }

    @Override
    public int dividerInSameTypeCardVertical() {
        return 0;
    }
}
