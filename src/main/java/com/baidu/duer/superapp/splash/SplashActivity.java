/*
 * Shows a timed splash image over the launch screen, then passes the launching intent on to
 * MainActivity. onCreate creates the Handler and starts the flow. A voice-command launch jumps at
 * once; any other launch asks SplashManager for an item, and onSplashLoaded either jumps or posts
 * scheduleSplash, which queues jumpToMain after the item's display time and inflates the splash
 * view. Skip, image click, a failed image load and a return from the background each cancel the
 * queued jump and run it at once. The handler, countdownSeconds and the hasStopped and hasJumped
 * flags are shared by these paths.
 */
package com.baidu.duer.superapp.splash;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.duer.oversea.user.UserManager;
import com.baidu.duer.superapp.MainActivity;
import com.baidu.duer.superapp.core.bridge.WakeupCenter;
import com.baidu.duer.superapp.core.dialog.DialogActivity;
import com.baidu.duer.superapp.core.network.SuperAppRequest;
import com.baidu.duer.superapp.core.scheme.SchemeDispatcher;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.network.HttpManager;
import com.baidu.duer.superapp.oversea.R;
import com.baidu.duer.superapp.utils.PrefsHelper;
import com.baidu.duer.superapp.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.orhanobut.logger.Logger;

import java.util.HashMap;

public class SplashActivity extends DialogActivity {
    private Handler handler;
    private int countdownSeconds;

    private boolean hasStopped = false;

    private boolean hasJumped = false;

    /**
     * Reuses the launching intent, retargeted to MainActivity, so its action and extras carry
     * through; a new intent is built only when getIntent gives null. The transition is set to
     * none, and finish is posted 50 ms later rather than called directly. hasJumped is set first,
     * so onResume will not jump a second time.
     */
    private Runnable jumpToMain = new Runnable() {
        @Override
        public void run() {
            hasJumped = true;
            Intent intent = getIntent();

            if (intent != null) {
                intent.setClass(SplashActivity.this, MainActivity.class);
            } else {
                intent = new Intent(SplashActivity.this, MainActivity.class);
            }

            startActivity(intent);
            overridePendingTransition(0, 0);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        finish();
                    }
                }
            }, 50);
        }
    };

    @Override
    public boolean hasIdleWakeupOpt() {
        return true; //支持opt模式
    }

    @Override
    protected boolean isShowFloatingButton() {
        return false;
    }


    /**
     * Called from onCreate only after the handler exists, because both branches end up posting to
     * it.
     */
    private void startSplashFlow() {
        // 语音唤起时不再显示开屏
        if (isVoiceCommand(getIntent())) {
            jumpToMain.run();
        } else {
            loadSplashInfo();
        }
    }

    /**
     * Inflates the splash layout and adds it over the content view rather than calling
     * setContentView, so the window's own content remains underneath.
     */
    private void showSplash(final SplashInfo.SplashItem item) {
        @Nullable
        final View splashView =
                LayoutInflater.from(SplashActivity.this).inflate(R.layout.app_splash_activity, null);

        // 图片
        final ImageView imageView = splashView.findViewById(R.id.splash_img);

        // Fades from 10% to full opacity over 500 ms. The animation is attached here but started
        // only when the image is ready.
        final Animation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setDuration(500);
        imageView.setAnimation(animation);

        // 跳过
        final TextView skipView = splashView.findViewById(R.id.splash_skip);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipClick(item, v);
            }
        });

        Logger.t("SplashActivity").d("splashInfo initSplash=" + item.title);
        Glide.with(getApplicationContext()).load(item.image.url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // When the activity is finishing or destroyed, nothing is shown and no exposure is
                // reported. Countdown example: a displayTimeInMilliseconds of 3500 truncates to 3,
                // so the label shows 3, then 2 after 1 s and 1 after 2 s. At 3 s the counter is 0
                // and the loop stops, while the jump fires at 3.5 s.
                if (!isFinishing() && !isDestroyed()) {
                    animation.start();
                    countdownSeconds = (int) (item.displayTimeInMilliseconds / 1000L);
                    skipView.setVisibility(View.VISIBLE);
                    skipView.setText(getString(R.string.skip) + countdownSeconds);
                    countdownSeconds -= 1;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (countdownSeconds > 0) {
                                skipView.setText(getString(R.string.skip) + countdownSeconds);
                                countdownSeconds -= 1;
                                handler.postDelayed(this, 1000L);
                            }
                        }
                    }, 1000L);

                    // The exposure event and the expose monitor URL go out only after the image
                    // has actually loaded, not when the view is added.
                    reportSplashEvent("1200", item.splashId);
                    if (item.adMonitor != null && item.adMonitor.miaoZhen != null && !TextUtils.isEmpty(item.adMonitor.miaoZhen.exposeUrl)) {
                        requestMonitorUrl(item.adMonitor.miaoZhen.exposeUrl);
                    }
                }
                // Returning false lets Glide still put the drawable into the image view.
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // The queued jump is dropped and run at once, so a failed image does not hold the
                // user on an empty splash for the full display time.
                cancelJump();
                jumpToMain.run();
                return false;
            }
        }).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick(item, v);
            }
        });

        // 显示
        final FrameLayout decorView = (FrameLayout) (getWindow().getDecorView().findViewById(android.R.id.content));
        // Covers 81% of the screen height. For example, a 2000 px screen gives 1620 px, leaving
        // the lower part of the window uncovered.
        int height = (int) ((float) ScreenUtils.getScreenHeight(this) * 0.81);
        decorView.addView(splashView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Only the exact action "android.intent.action.VOICE_COMMAND" counts. A null intent or a null
     * action gives false.
     */
    private boolean isVoiceCommand(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("android.intent.action.VOICE_COMMAND".equals(action)) {
                return true;
            }
        }
        return false;
    }

    private void onSkipClick(SplashInfo.SplashItem item, View v) {
        // Cancelling first keeps the queued jumpToMain from starting MainActivity a second time
        // after this jump.
        cancelJump();
        jumpToMain.run();
        reportSplashEvent("1202", item.splashId);
    }

    /**
     * Starts MainActivity before dispatching item.url, then reports the click and calls the click
     * monitor URL only when one is present.
     */
    private void onImageClick(SplashInfo.SplashItem item, View v) {
        cancelJump();
        jumpToMain.run();
        SchemeDispatcher.getInstance().dispatch(item.url);
        reportSplashEvent("1201", item.splashId);
        if (item.adMonitor != null && item.adMonitor.miaoZhen != null && !TextUtils.isEmpty(item.adMonitor.miaoZhen.clickUrl)) {
            requestMonitorUrl(item.adMonitor.miaoZhen.clickUrl);
        }
    }

    /**
     * The jump is queued before the view is shown, so the display time counts from now. A slow
     * image load therefore shortens how long the image is visible.
     */
    private void scheduleSplash(SplashInfo.SplashItem item) {
        scheduleJump(item.displayTimeInMilliseconds);
        showSplash(item);
    }

    /**
     * A null item goes straight to main on the caller's thread. A chosen item is posted to the
     * handler, which was created in onCreate, so the view work runs on that thread. cacheInfo is
     * called on both paths, even with a null splashInfo.
     */
    private void onSplashLoaded(final SplashInfo.SplashItem item, SplashInfo splashInfo) {
        if (item != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    scheduleSplash(item);
                }
            });
        } else {
            jumpToMain.run();
        }
        SplashManager.getInstance().cacheInfo(splashInfo);
    }

    private void reportSplashEvent(String eventId, String splashId) {
        // Every splash event is sent under the same "4006" id, with the item's splashId as
        // resource_id.
        HashMap<String, String> attr = new HashMap<>();
        attr.put("resource_id", splashId);
        StatisticsUtil.onEvent("4006", eventId, attr, true);
    }

    private void requestMonitorUrl(String url) {
        // No result is read; the request only calls the monitor URL.
        SuperAppRequest<String> request = new SuperAppRequest<String>(String.class, url, null);
        HttpManager.getInstance().sendRequest(request);
    }

    private void loadSplashInfo() {
        SplashManager.getInstance().requestSplash(new SplashManager.SplashCallback() {
            @Override
            public void onSplashSelected(SplashInfo.SplashItem item, SplashInfo splashInfo) {
                onSplashLoaded(item, splashInfo);
            }
        });
    }

    private void scheduleJump(long delay) {
        // Posts the same jumpToMain instance that cancelJump removes. A different Runnable here
        // would make removeCallbacks miss it.
        handler.postDelayed(jumpToMain, delay);
    }

    private void cancelJump() {
        handler.removeCallbacks(jumpToMain);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is not the task root and was launched as MAIN with the launcher
        // category, it finishes without starting the splash flow.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                String action = intent.getAction();
                if (Intent.ACTION_MAIN == action) {
                    finish();
                    return;
                }
            }
        }
        // Must be created before startSplashFlow, since jumpToMain and onSplashLoaded post to it.
        handler = new Handler();
        boolean isUserLoggedIn = UserManager.getInstance().isLogin();
        PrefsHelper.getValue(getApplicationContext(), "key_user_protocol_agreed", Boolean.FALSE).booleanValue();
        startSplashFlow();
        // Sets the isNotLogin wakeup factor only when no user is logged in. Nothing in this class
        // clears it.
        if (!isUserLoggedIn) {
            WakeupCenter.getInstance().setWakeupFactor("isNotLogin", true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so it cannot close the splash before the jump.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // 从后台返回时直接进入主页
        if (hasStopped && !hasJumped) {
            cancelJump();
            jumpToMain.run();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        hasStopped = true;
    }
}
