/*
 * Base Activity for the translation screens that combines window setup with lifecycle
 * housekeeping. Each setContentView call is followed by the immersive status bar setup, unless a
 * subclass turns shouldApplyStatusBar off. Subclasses answer requiresDeviceConnection. When it is
 * true, onCreate registers the concrete class with DeviceTransManager and creates the state dialog
 * controller, which is then resumed, paused and released with the activity; onDestroy unregisters
 * the class. The class also offers click throttling, a network check that shows a toast, and
 * language link setup for a LanguageConfig.
 */
package com.baidu.duer.superapp.trans;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.duer.superapp.device.dialog.StateDialogController;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.device.util.ToastUtil;
import com.baidu.duer.superapp.trans.config.LanguageConfig;
import com.baidu.duer.superapp.utils.AndroidUtils;

public abstract class StatusBarActivity extends Activity implements DeviceTransManager.TransStateListener {

    /**
     * Created in onCreate only when requiresDeviceConnection is true and null otherwise, which is
     * why every lifecycle use checks it for null.
     */
    protected StateDialogController loadingDialog;
    /**
     * The value -1 lets the first isClickThrottled call always pass.
     */
    private long lastClickTime = -1;
    /**
     * Minimum gap in milliseconds between two accepted clicks.
     */
    private int clickIntervalMs = 600;

    protected void setupImmersiveStatusBar(Activity activity) {
        // 仅在5.0及以上版本生效
        if (Build.VERSION.SDK_INT >= 21) {
            // 获取Activity的Window
            Window window = activity.getWindow();
            // 设置全屏布局标志
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 添加绘制系统栏背景的标志
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏背景为透明
            window.setStatusBarColor(Color.TRANSPARENT);
            // The default useTransparentStatusBar returns true, so on API 23+ the light status bar
            // flag is set. This call replaces the visibility flags set just above, which is why
            // setStatusBarDark sets both layout flags again.
            setStatusBarDark(useTransparentStatusBar());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is keyed by getClass() and onDestroy removes the same class. Both sides
        // call requiresDeviceConnection, so its answer must not change during the activity's life.
        if (requiresDeviceConnection()) {
            DeviceTransManager.getInstance().addActivity(getClass());
            loadingDialog = new StateDialogController();
        }
        DeviceUtils.pauseMediaPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requiresDeviceConnection()) {
            DeviceTransManager.getInstance().removeActivity(getClass());
        }
        if (loadingDialog != null) {
            loadingDialog.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loadingDialog != null) {
            loadingDialog.resumeDialogs();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (loadingDialog != null) {
            loadingDialog.pauseDialogs();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (shouldApplyStatusBar()) {
            setupImmersiveStatusBar(this);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (shouldApplyStatusBar()) {
            setupImmersiveStatusBar(this);
        }
    }

    protected boolean shouldApplyStatusBar() {
        return true;
    }

    /**
     * A throttled call does not move lastClickTime. Example: a click at 1000 ms passes, one at
     * 1400 ms is throttled (400 is not above 600), and one at 1700 ms passes (700 > 600).
     */
    protected boolean isClickThrottled() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > clickIntervalMs) {
            lastClickTime = now;
            return false;
        }
        return true;
    }

    protected int getStatusBarHeight() {
        int statusBarHeight = 0;
        Resources resources = getResources();
        // Looks up the platform status_bar_height dimension by name. An id of 0 means it was not
        // found, and the method then returns 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    protected boolean useTransparentStatusBar() {
        return true;
    }

    protected boolean checkNetwork() {
        if (!AndroidUtils.isNetworkConnected(this)) {
            ToastUtil.showBottomToast(this, getResources().getString(StringResourceIds.device_tws_chat_network_available));
            return false;
        }
        return true;
    }

    /**
     * @param mode true为暗色模式 false为亮色模式
     */
    @SuppressLint("NewApi")
    protected void setStatusBarDark(boolean mode) {
        // setSystemUiVisibility replaces the whole flag set, so both branches repeat the
        // fullscreen and stable layout flags. Mode true adds the light status bar flag, which
        // draws dark icons.
        if (Build.VERSION.SDK_INT >= 23) {//6.0开始支持
            if (mode) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } else {
            //5.0状态栏颜色需要固定的颜色
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.darker_gray));
        }
    }

    protected void setLanguageByFlag(LanguageConfig config, int flag) {
        // Flag 1 links CHINESE then ENGLISH; any other value, including 0, links ENGLISH then
        // CHINESE.
        if (flag == 1) {
            config.buildLinks("CHINESE", "ENGLISH");
        } else {
            config.buildLinks("ENGLISH", "CHINESE");
        }
    }

    /**
     * Decides both the DeviceTransManager registration and whether the state dialog controller
     * exists.
     */
    protected abstract boolean requiresDeviceConnection();
}
