/*
 * Card list fragment that restyles a leading carousel banner and refreshes its data on FlagEvent.
 * A true flag reloads at once; a false flag sets needsRefresh so the reload waits for the next
 * onResume, which clears the flag before requesting.
 */
package com.baidu.duer.superapp.device.fragment;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.event.FlagEvent;
import com.baidu.duer.superapp.core.fragment.card.CommonMultiTabCardListFragment;

import com.orhanobut.logger.Logger;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class DmaTabListFragment extends CommonMultiTabCardListFragment {

    //用于判断是否需要刷新页面详情
    private boolean needsRefresh = false;

    @Override
    public void updateItems(@NotNull List<? extends CommonItemInfo> items) {
        // The loop visits every item but only index 0 can change, and items are modified in place.
        for (int i = 0; i < items.size(); i++) {
            CommonItemInfo commonItemInfo = items.get(i);
            // 首屏的轮播图改用透明横幅样式
            if (i == 0) {
                // Only a first item of type operation.RenderCarouselBanner is rewritten, to
                // operation.TransparentBanner with type id 5313; other types at index 0 stay as
                // they are.
                if ("operation.RenderCarouselBanner".equals(commonItemInfo.getType())) {
                    commonItemInfo.setType("operation.TransparentBanner");
                    commonItemInfo.setTypeId(5313);
                }
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 判断是否需要刷新
        if (needsRefresh) {
            Logger.t("DmaTabListContainer").d("onResume requestWhenReplaceData");
            // Cleared before requesting so each pending refresh triggers one reload only.
            needsRefresh = false;
            requestWhenReplaceData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransOrderFinishEvent(FlagEvent event) {
        Logger.t("DmaTabListContainer").d("onTransOrderFinishEvent: " + event.flag);
        // Example: FlagEvent(false) while paused sets needsRefresh, so the next onResume reloads
        // once; FlagEvent(true) reloads right away.
        if (event.flag) {
            requestWhenReplaceData();
        } else {
            needsRefresh = true;
        }
    }

}
