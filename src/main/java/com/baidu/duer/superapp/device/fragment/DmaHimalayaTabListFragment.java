/*
 * Tab list fragment that reloads its data when a MessageEvent arrives whose message equals this
 * tab's list title; otherwise it behaves like DmaTabListFragment.
 */
package com.baidu.duer.superapp.device.fragment;

import android.text.TextUtils;

import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.core.event.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DmaHimalayaTabListFragment extends DmaTabListFragment {

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThirdPartyAccountChangedEvent(MessageEvent event) {
        ListInfo info = getListInfo();
        // A null ListInfo or a differing title leaves the list untouched.
        if (info != null && TextUtils.equals(info.title, event.message)) {
            requestWhenReplaceData();
        }
    }
}
