/*
 * Base activity for translation screens that ties a wait-dialog controller to the activity
 * lifecycle, makes the status bar transparent whenever content is set, asks for missing runtime
 * permissions on creation, and can guard the back key with an exit confirmation. Subclasses decide
 * through shouldShowWaitDialog whether onCreate creates the StateDialogController, and through
 * releaseResources what is freed before the activity finishes from the confirm dialog. While a
 * controller exists, the activity's class is registered with DeviceTransManager; onResume resumes
 * and onStop pauses its dialogs, and onDestroy unregisters and releases it.
 */
package com.baidu.duer.superapp.trans.test.trans;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.dialog.StateDialogController;
import com.baidu.duer.superapp.device.util.ToastUtil;
import com.baidu.duer.superapp.trans.DeviceTransManager;

import java.util.ArrayList;

/**
 * 同传界面的基类
 */
abstract public class BaseTransActivity extends Activity implements DeviceTransManager.TransStateListener {
    /**
     * When false, onBackPressed shows the exit confirmation dialog instead of finishing at once.
     */
    protected boolean canExitDirectly = true;
    /**
     * Non-null only between showWaitDialog and dismissWaitDialog; the lifecycle callbacks test it
     * to decide whether there is anything to pause, resume or release.
     */
    protected StateDialogController waitDialog;

    /**
     * Called only from the exit dialog's confirm button, right before finish.
     */
    abstract protected void releaseResources();

    /**
     * Read once in onCreate, after the permission request, to decide whether to create the wait
     * dialog controller.
     */
    abstract protected boolean shouldShowWaitDialog();

    /**
     * Checked by both setContentView overloads; returning false leaves the window's status bar as
     * the theme set it.
     */
    protected boolean useTransparentStatus() {
        return true;
    }

    /**
     * A second call while a controller exists neither re-registers the class nor replaces the
     * controller, so a single dismissWaitDialog undoes any number of calls.
     */
    public void showWaitDialog() {
        if (waitDialog == null) {
            DeviceTransManager.getInstance().addActivity(this.getClass());
            waitDialog = new StateDialogController();
        }
    }

    /**
     * Lets content draw under a transparent status bar, then picks the icon colour from
     * isLightStatusBar; below Lollipop nothing changes.
     */
    protected void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0及以上
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            //由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            //设置状态栏文字颜色
            setStatusBarDark(isLightStatusBar());
        }
    }

    /**
     * Both state queries delegate to the DeviceTransManager singleton: active reads the A2DP link,
     * connected reads the headset link.
     */
    public boolean isTransActive() {
        return DeviceTransManager.getInstance().isA2dpConnected();
    }

    public boolean isTransConnected() {
        return DeviceTransManager.getInstance().isHeadsetConnected();
    }

    /**
     * Does nothing when no controller exists, so onDestroy can call it whether or not the wait
     * dialog was ever created; nulling the field lets a later showWaitDialog build a fresh one.
     */
    public void dismissWaitDialog() {
        if (waitDialog != null) {
            DeviceTransManager.getInstance().removeActivity(this.getClass());
            waitDialog.release();
            waitDialog = null;
        }
    }

    //暗色标题
    @SuppressLint("NewApi")
    protected void setStatusBarDark(boolean dark) {
        // On M and above the decor view's visibility value is replaced, not added to, which is why
        // both branches repeat LAYOUT_FULLSCREEN; dark adds the light-status-bar flag, which draws
        // dark icons. Below M the icons cannot be recoloured, so the bar gets a grey background
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dark) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.darker_gray));
        }
    }

    /**
     * Default true, so setTransparentStatusBar asks for dark icons on the transparent bar.
     */
    protected boolean isLightStatusBar() {
        return true;
    }

    /**
     * With canExitDirectly false the activity stays open until the user confirms in the dialog.
     */
    @Override
    public void onBackPressed() {
        if (canExitDirectly) {
            super.onBackPressed();
            return;
        }
        showExitConfirm();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions();
        if (shouldShowWaitDialog()) {
            showWaitDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissWaitDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the record permission check repeats each time the screen
        // returns to the foreground; only a failure has a visible effect, a bottom toast with the
        // manager's reason.
        DeviceTransManager.getInstance().requestRecordPermission(this, new DeviceTransManager.PermissionCallback() {
            @Override
            public void onFail(String reason) {
                ToastUtil.showBottomToast(BaseTransActivity.this, reason);
            }

            @Override
            public void onSuccess() {
            }
        });
        //恢复dialog
        if (waitDialog != null) {
            // Pairs with pauseDialogs in onStop so dialogs held by the controller follow the
            // activity's visibility.
            waitDialog.resumeDialogs();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (waitDialog != null) {
            waitDialog.pauseDialogs();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Styling after super.setContentView means every subclass gets the transparent bar without
        // calling it itself.
        if (useTransparentStatus()) {
            setTransparentStatusBar(this);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (useTransparentStatus()) {
            setTransparentStatusBar(this);
        }
    }

    /**
     * Checks five permissions and requests only those not yet granted, in one batch with request
     * code 123; when all are granted no request is made. Example: if only RECORD_AUDIO is missing,
     * denies has length 1 and the request asks for that one alone.
     */
    private void requestPermissions() {
        String[] permissions = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        ArrayList<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        String[] denies = new String[deniedPermissions.size()];
        if (!deniedPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, deniedPermissions.toArray(denies), 123);
        }
    }

    /**
     * Confirming runs releaseResources and then finish; cancel, or dismissing the cancelable
     * dialog, leaves the activity running.
     */
    private void showExitConfirm() {
        new CommonDialog.Builder(this)
                .setTitle("正在测试确认退出？")
                .setPositiveButton(StringResourceIds.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        releaseResources();
                        finish();
                    }
                })
                .setNegativeButton(StringResourceIds.cancel, null)
                .setCancelable(true)
                .show();
    }
}
