/*
 * Home-tab list that keeps bottom room for a mini audio player. It subscribes to EventBus while
 * its view exists. It sets 50dp bottom padding when an AudioFlagHolder event is enabled, or on
 * resume while audio is playing, and clears the padding otherwise. It also loads data on create or
 * init if none is ready yet.
 */
package com.baidu.duer.superapp.core.container;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.core.BaseFragment;
import com.baidu.duer.superapp.core.audio.AudioPlayerClient;
import com.baidu.duer.superapp.service.audio.AudioFlagHolder;
import com.baidu.duer.superapp.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerAwareListContainer extends HomeTabContainer {

    @Override
    protected void initView() {
        super.initView();
        // Lets the list take part in nested scrolling with an enclosing scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(true);
    }

    @Override
    public int typeId() {
        return 4;
    }

    @Override
    public void onCreate() {
        // Loads here only if the fragment has already finished init; otherwise onInit triggers the
        // load.
        if (((BaseFragment) getFragment()).isInited() && !mIsDataReady) {
            requestWhenEmpty();
        }
    }

    @Override
    public View onCreateView(Bundle savedInstanceState) {
        View view = super.onCreateView(savedInstanceState);
        // The check stops a repeated call from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onInit() {
        super.onInit();
        if (!mIsDataReady) {
            requestWhenEmpty();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiniPlayerEvent(final AudioFlagHolder event) {
        // The padding change is posted to the list's queue; it uses the same 50dp value as
        // onResume.
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                if (event.enabled) {
                    mRecyclerView.setPadding(0, 0, 0, ScreenUtils.dp2px(getContext(), 50.0F));
                } else {
                    mRecyclerView.setPadding(0, 0, 0, 0);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncs padding from the live playing state, which can differ from the last event: a
        // player that is enabled but not playing gets no padding here.
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                if (AudioPlayerClient.getInstance().isPlaying()) {
                    mRecyclerView.setPadding(0, 0, 0, ScreenUtils.dp2px(getContext(), 50.0F));
                } else {
                    mRecyclerView.setPadding(0, 0, 0, 0);
                }
            }
        });
    }

    @Override
    protected RecyclerView.ItemDecoration customLastPositionDivider() {
        // Returns no last-position divider, replacing the one HomeTabContainer supplies.
        return null;
    }
}
