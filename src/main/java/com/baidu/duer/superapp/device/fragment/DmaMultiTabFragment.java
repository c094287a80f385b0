/*
 * Multi-tab fragment that listens on EventBus for DmaDeviceInfo and switches to the tab whose name
 * equals the device's label. It registers in onCreateView and unregisters in onDestroyView, so
 * events are handled only while the view exists. After selecting a tab, if the most recent tracked
 * activity is not MainActivity, it routes to MainActivity through ARouter.
 */
package com.baidu.duer.superapp.device.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.container.info.MultiTabFragmentInfo;
import com.baidu.duer.superapp.core.fragment.WrappedMultiTabFragment;
import com.baidu.duer.superapp.service.dma.DmaDeviceInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DmaMultiTabFragment extends WrappedMultiTabFragment {

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The isRegistered check keeps a recreated view from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemSelectEvent(DmaDeviceInfo event) {
        int size = mAdapter.getCount();
        int selectIndex = -1;
        // Linear scan up to the adapter's count; the first tab whose name matches the label wins,
        // and a null label matches only a null name.
        for (int index = 0; index < size; index++) {
            String deviceInfoName = ((MultiTabFragmentInfo.TabInfo) mPageInfos.getList().get(index)).getData().name;
            if (TextUtils.equals(deviceInfoName, event.label)) {
                selectIndex = index;
                break;
            }
        }
        // With no match, selectIndex stays -1 and neither tab selection nor navigation happens.
        if (selectIndex >= 0) {
            selectTab(selectIndex);
            // Compares only the simple class name, so an activity named MainActivity in any
            // package counts as home; a null last activity skips navigation.
            if (ActivityLifecycleManager.getInstance().getLastActivity() != null
                && !TextUtils.equals("MainActivity",
                    ActivityLifecycleManager.getInstance().getLastActivity().getClass().getSimpleName())) {
                Logger.t("DmaMultiTabFragment").d("onItemSelectEvent:: goto MainActivity");
                ARouter.getInstance().build("/app/MainActivity").navigation();
            }
        }
    }
}
