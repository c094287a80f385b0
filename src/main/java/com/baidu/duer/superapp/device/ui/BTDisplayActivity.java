/*
 * Shows a full-screen page with the Bluetooth name, a playing animation and looping audio, plus
 * two links onward. onCreate sets the layout, overwrites a stored preference and logs an event,
 * and then initView binds the views and sizes a placeholder to cover the status bar plus the title
 * bar. fullScreen lets content draw under a transparent status bar, which is why the title bar
 * gets a top margin. onResume starts the animation and the MediaPlayer and fills in the name,
 * onPause stops both, and onDestroy releases the player. The two click targets lead to the main
 * screen or to FmGuideActivity.
 */
package com.baidu.duer.superapp.device.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.device.DeviceColorResources;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.DeviceMiscResources;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.DimenRes;
import com.baidu.duer.superapp.device.DrawableResources;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.view.RadioRulerView;
import com.baidu.duer.superapp.utils.PrefsHelper;
import com.baidu.duer.superapp.utils.ScreenUtils;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 车机蓝牙连接展示页
 */
public class BTDisplayActivity extends CommonTitleActivity implements View.OnClickListener,
        RadioRulerView.OnRulerChangeListener {

    /**
     * Its height is set in initView to the status bar height plus the title bar height.
     */
    private FrameLayout placeholderLayout;
    private TextView btNameText;
    private TextView nextText;
    private TextView noSoundText;
    /**
     * Filled from the device when the launch intent has no extras; onRulerChanged shows it again.
     */
    private String btName;
    /**
     * Drawable of the playing icon; started in onResume and stopped in onPause.
     */
    private Animatable playingAnim;
    /**
     * Created lazily in onResume, paused in onPause, and released and set to null in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Looks up the framework status_bar_height dimension by name; getIdentifier returns 0 when
     * that resource is absent, so the height falls back to 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void openMainActivity() {
        ARouter.getInstance().build("/app/MainActivity")
                .navigation();
    }

    private void initView() {
        // Copies the title bar's current width and height into new FrameLayout params so that only
        // the top margin changes.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mTitleBar.getLayoutParams());
        // 设置状态栏下开始布局
        params.setMargins(0, getStatusBarHeight(), 0, 0);
        mTitleBar.setLayoutParams(params);
        mTvTitle.setTextColor(getResources().getColor(DeviceColorResources.device_fm_title_text_color));
        mIvBackBtn.setImageResource(DrawableResources.settings_toolbar_navigation);
        placeholderLayout = mRootView.findViewById(DeviceResourceIds.fl_placeholder);
        btNameText = mRootView.findViewById(DeviceResourceIds.tv_bt_name);
        nextText = mRootView.findViewById(DeviceResourceIds.tv_next);
        noSoundText = mRootView.findViewById(DeviceResourceIds.bt_no_sound);
        // The ImageView's drawable must implement Animatable, or this cast throws.
        playingAnim = (Animatable) ((ImageView) mRootView.findViewById(DeviceResourceIds.iv_playing_anim))
                .getDrawable();
        // 占位布局高度 = 状态栏高度 + 标题栏高度
        int statusBar = ScreenUtils.getStatusBarHeight(this);
        int titleBarHeight = getResources().getDimensionPixelSize(
                DimenRes.core_common_title_height);
        // Example: a 63 px status bar and a 144 px title bar give a 207 px placeholder, so the
        // content below it starts under the title bar.
        placeholderLayout.getLayoutParams().height = statusBar + titleBarHeight;

        // Both clicks go to onClick, which tells the views apart by identity.
        nextText.setOnClickListener(this);
        noSoundText.setOnClickListener(this);
    }

    /**
     * title沉浸，高版本系统
     */
    @Override
    protected void fullScreen(Activity activity) {
        // Below API 21 nothing is changed, so the status bar keeps its default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//versionCode >= 21，5.0及以上
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            //此标志告诉系统，应用程序负责绘制状态栏的背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏底色颜色
            window.setStatusBarColor(Color.TRANSPARENT);

            //状态栏深色字体：6.0以上用浅色状态栏标志，否则改为灰色底色
            if(isSystemBarToDarkFont()){
                // isSystemBarToDarkFont returns false in this class, so this branch is skipped
                // here and the status bar stays transparent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // setSystemUiVisibility replaces the flags set above, so on this path only
                    // LAYOUT_FULLSCREEN and LIGHT_STATUS_BAR apply.
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    getWindow().setStatusBarColor(getResources().getColor(android.R.color.darker_gray));
                }
            }

        }
    }

    @Override
    protected int getContentLayoutId() {
        return DeviceLayouts.common_frame_layout;
    }

    @Override
    protected String getTitleName() {
        return getResources().getString(StringResourceIds.device_bt_mode_car_connection);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of using the default back handling.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == nextText) {
            StatisticsUtil.logSimpleEvent("b0000400017");
            // The main screen opens on top of this one; this activity is not finished.
            openMainActivity();
        } else if (v == noSoundText) {
            StatisticsUtil.logSimpleEvent("b0000400018");
            // 无声音-进入设置FmGuideActivity
            Bundle bundle = new Bundle();
            bundle.putString("sound_mode", "bt");
            ARouter.getInstance().build("/device/FmGuideActivity")
                    .with(bundle)
                    .navigation(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(DeviceLayouts.device_bt_display_layout);
        // Overwrites the stored key_bt_display_name value each time this screen is created.
        PrefsHelper.putValue(this, "key_bt_display_name", "");
        StatisticsUtil.logSimpleEvent("b0000400016");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Releasing frees the player; setting the field to null keeps later code from touching
            // a released player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is not called, so onResume keeps reading the extras of the intent that first
        // started this activity.
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playingAnim != null) {
            playingAnim.stop();
        }
        if (mediaPlayer != null) {
            // A paused player keeps its position, so onResume continues the same looping track.
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (playingAnim != null) {
            playingAnim.start();
        }
        if (mediaPlayer == null) {
            // Built once from the device_fm_refer resource and set to loop, so it plays until it
            // is paused.
            mediaPlayer = MediaPlayer.create(this, DeviceMiscResources.device_fm_refer);
            mediaPlayer.setLooping(true);
        }
        // Starts the player the first time and resumes it after onPause; the isPlaying check
        // avoids a second start.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        Bundle bundle = getIntent().getExtras();
        // Any extras at all select this branch; a missing "ssid" shows empty text and leaves
        // btName unchanged.
        if (bundle != null) {
            String btNameFromBundle = bundle.getString("ssid");
            btNameText.setText(btNameFromBundle);
        } else {
            // 无 extras 时显示当前设备名
            String btNameFromDevice = DeviceManager.getInstance().getDmaDevice().getName();
            btName = btNameFromDevice;
            btNameText.setText(btName);
        }
    }

    @Override
    public void onRulerChanged(RadioRulerView ruler_view, float value) {
        // Shows btName as it was last set on the no-extras path of onResume.
        btNameText.setText(btName);
    }

    @Override
    protected boolean isSystemBarToDarkFont() {
        // Returning false keeps fullScreen from switching the status bar to dark icons.
        return false;
    }
}
