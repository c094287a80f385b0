/*
 * Hosts the login protocol container as the whole content of the window and closes itself once
 * login succeeds. The container comes from the skeleton registry under the key
 * "app.login_protocol" and must be a LoginProtocolContainer, or the cast throws.
 */
package com.baidu.duer.superapp.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.BaseContainer;
import com.baidu.duer.superapp.service.user.LoginSuccessEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginProtocolActivity extends FragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseContainer container = (LoginProtocolContainer) Skeleton.getInstance().generateContainer("app.login_protocol", null);
        View layoutView = container.onCreateView(this, null, null, null);
        FrameLayout rootLayout = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        // Both -1 values are MATCH_PARENT, so the container view fills the content frame.
        rootLayout.addView(layoutView, new FrameLayout.LayoutParams(-1, -1));
        container.onCreate();

        // Unregistered in onDestroy, so login success is only observed while this activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        finish();
    }
}
