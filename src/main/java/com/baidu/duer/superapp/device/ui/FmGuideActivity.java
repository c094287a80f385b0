/*
 * Guide page for when the listener hears no sound. It lays content out under a transparent status
 * bar and picks the description text from the "sound_mode" extra. While the page is in the
 * foreground it loops a bundled reference audio clip. The player is created lazily in onResume,
 * paused in onPause and released in onDestroy, so it survives pause/resume cycles but not
 * destruction. A clickable span in the second description opens a help web page through the
 * router.
 */
package com.baidu.duer.superapp.device.ui;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.superapp.commonui.CustomTextView;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.device.DeviceColorResources;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceMiscResources;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.DimenRes;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.utils.ScreenUtils;

/**
 * 收听无声时的引导页，循环播放参考音频
 */
public class FmGuideActivity extends CommonTitleActivity implements View.OnClickListener {
    private MediaPlayer mMediaPlayer;
    private FrameLayout placeholderLayout;
    private CustomTextView descSpanView;

    /**
     * Looks up the platform's status_bar_height dimension by name; when the identifier is not
     * found getIdentifier yields 0, so the result stays 0 and the title bar gets no top margin.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Navigates by ARouter path to the shared web page, passing the page URL under "web_url" and a
     * webview_type of 0 in the bundle.
     */
    private void openHelpCenter() {
        Bundle bundle = new Bundle();
        bundle.putString("web_url",
                "https://help.example/ufosdk/helpCenter/HELP_CENTER_ID?pkgname=DemoApp&appvn=1.1.0");
        bundle.putInt("webview_type", 0);
        ARouter.getInstance()
                .build("/core/CommonWebActivity")
                .with(bundle)
                .navigation();
    }

    private void initView() {
        // 标题栏下移一个状态栏的高度
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(mTitleBar.getLayoutParams());
        titleParams.setMargins(0, getStatusBarHeight(), 0, 0);
        mTitleBar.setLayoutParams(titleParams);

        placeholderLayout = mRootView.findViewById(DeviceResourceIds.fl_placeholder);
        // The placeholder reserves status bar plus title bar height, e.g. a 72px status bar and a
        // 144px title give 216px, so content starts below the overlaid title bar.
        int height = ScreenUtils.getStatusBarHeight(this) + getResources()
                .getDimensionPixelSize(DimenRes.core_common_title_height);
        placeholderLayout.getLayoutParams().height = height;

        descSpanView = findViewById(DeviceResourceIds.desc2);
        // Only the middle "clickable" string becomes a link, drawn in the help color; the before
        // and after strings stay plain text, and a tap on the link calls openHelpCenter.
        descSpanView.setOnClickSpanListener(new CustomTextView.OnClickSpanListener() {
            @Override
            public void onClick(View widget) {
                openHelpCenter();
            }
        });
        descSpanView.setClickableText(getString(StringResourceIds.device_fm_heard_no_sound_desc2_before),
                getString(StringResourceIds.device_fm_heard_no_sound_desc2_clickable),
                getString(StringResourceIds.device_fm_heard_no_sound_desc2_after),
                getResources().getColor(DeviceColorResources.common_fm_guide_help), false);
    }

    @Override
    protected boolean isSystemBarToDarkFont() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return DeviceLayouts.common_frame_layout;
    }

    @Override
    protected String getTitleName() {
        return "";
    }

    /**
     * On API 21+ the content is laid out behind a transparent status bar; the dark-font branch is
     * skipped in this class because isSystemBarToDarkFont returns false.
     */
    @Override
    protected void fullScreen(Activity activity) {
        // 5.0以上系统状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // decorView是activity的根布局
            View decorView = window.getDecorView();
            // 设置内容布局的位置
            decorView.setSystemUiVisibility(decorView.SYSTEM_UI_FLAG_LAYOUT_STABLE | decorView.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            // 沉浸式+状态栏字体黑色
            if (isSystemBarToDarkFont()) {
                //6.0+将状态栏图标和字体变为黑色
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    getWindow().setStatusBarColor(getResources().getColor(android.R.color.darker_gray));
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DeviceLayouts.device_fm_guide_layout);
        initView();
        // With no extras the description keeps the text from the layout; "bt" and "fm" match
        // case-insensitively, and any other or missing sound_mode falls back to the FM text.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String playType = bundle.getString("sound_mode");
            if ("bt".equalsIgnoreCase(playType)) {
                TextView desc = findViewById(DeviceResourceIds.desc);
                desc.setText(getString(StringResourceIds.device_bt_heard_no_sound_desc));
            } else if ("fm".equalsIgnoreCase(playType)) {
                TextView desc = findViewById(DeviceResourceIds.desc);
                desc.setText(getString(StringResourceIds.device_fm_heard_no_sound_desc));
            } else {
                TextView desc = findViewById(DeviceResourceIds.desc);
                desc.setText(getString(StringResourceIds.device_fm_heard_no_sound_desc));
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after release lets a later onResume see that a fresh player must be
        // built.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing instead of releasing keeps the player and its position, so onResume resumes the
        // loop.
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Built on the first resume and reused afterwards; looping is set once at creation, and
        // start is skipped while the clip is already playing.
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer.create(this, DeviceMiscResources.device_fm_refer);
            mMediaPlayer.setLooping(true);
        }
        if (!mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }
}
