/*
 * Shows a screen with two remotely loaded guide images and a button that sends the user to the
 * account center. The activity is on the EventBus only between onCreate and onDestroy. It closes
 * itself when an account change event arrives, so it does not stay open after the user switches
 * accounts.
 */
package com.baidu.duer.superapp.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.oversea.R;
import com.baidu.duer.superapp.service.user.ChangeAccountEvent;
import com.baidu.duer.superapp.service.user.UserService;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BindPhoneNumberActivity extends CommonTitleActivity implements View.OnClickListener {

    private Button goToSettingButton;
    private ImageView guideImage1, guideImage2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bind_phone_number_activity);
        // Paired with the unregister in onDestroy; without that, the default bus would keep a
        // reference to the finished activity.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        goToSettingButton = findViewById(R.id.btn_go_to_setting);
        goToSettingButton.setOnClickListener(this);

        guideImage1 = findViewById(R.id.iv_guide1);
        guideImage2 = findViewById(R.id.iv_guide2);

        Glide.with(this).load("https://cdn.example/images/guide_1.jpg").into(guideImage1);
        Glide.with(this).load("https://cdn.example/images/guide_2.jpg").into(guideImage2);
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.app_go_to_set_title);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeAccountEvent(ChangeAccountEvent event) {
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == goToSettingButton) {
            // The service may be unavailable. In that case the click does nothing except record
            // the statistics event below.
            UserService userService = Skeleton.getInstance().generateServiceInstance(UserService.class);
            if (userService != null) {
                userService.gotoUserAccountCenter();
            }

            // Logged on every tap of the button, whether or not the account center could be
            // opened.
            StatisticsUtil.logSimpleEvent("c0000000004");
        }
    }
}
