/*
 * Guide screen for dialogue translation: a one-image banner, a title bar with its language
 * controls hidden, two tappable example hints, and a start button. Start asks for RECORD_AUDIO
 * and, once it is granted, routes to /trans/TransDialogueActivity. Each hint routes to the same
 * screen with its HintData under the "hint" extra. Hints are shown first from a local cache and
 * then refreshed from a server fetch. Both paths fill hintList1 and call bindHints, which sets the
 * hint1 and hint2 objects read by the click listeners.
 */
package com.baidu.duer.superapp.trans;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.permission.PermissionHelper;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;
import com.baidu.duer.superapp.device.tracking.DeviceStatistics;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.trans.data.HintData;
import com.baidu.duer.superapp.trans.data.HintParser;
import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DialogueGuideActivity extends StatusBarActivity {

    private List<Integer> imageIds = new ArrayList<Integer>();
    private TextView startButton;
    private Banner guideBanner;
    private TextView fromLanguageView;
    private TextView toLanguageView;
    private ImageView switchLanguageButton;
    protected FrameLayout titleRoot;
    protected View titleView;
    private ImageView backButton;
    private TextView hint1View;
    private TextView hint2View;
    /**
     * These stay null until bindHints accepts a group. The click listeners pass whatever value is
     * set at the moment of the tap.
     */
    private HintData hint1;
    private HintData hint2;
    private ArrayList<HintData> hintList1;
    private ArrayList<HintData> hintList2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A dark value of true asks for dark status-bar icons on the title-bar colour.
        setStatusBarStyle(getWindow(), getResources().getColor(R.color.trans_dialogue_title_bar), true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trans_dialogue_guide_activity);

        initTitleBar();
        initBanner();
        initHintViews();

        startButton = findViewById(R.id.start_btn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request uses the application context, while the callback is tied to this
                // activity. Navigation and the start statistic happen only on grant.
                PermissionHelper.requestPermissionsWithCallback(BaseApplication.Companion.getAppContext(), new String[]{Manifest.permission.RECORD_AUDIO}, new SuperPermissionCallback(DialogueGuideActivity.this) {
                    @Override
                    public void onRationaleNeeded(String[] permissions) {
                        super.onRationaleNeeded(permissions);
                    }

                    @Override
                    public void onGranted(String[] permissions) {
                        super.onGranted(permissions);
                        ARouter.getInstance().build("/trans/TransDialogueActivity").navigation();
                        DeviceStatistics.reportGuideStartClicked("DIALOGUE");
                    }
                });
            }
        });
    }

    private void initHintViews() {
        hint1View = findViewById(R.id.tv_trans_hint1);
        hint2View = findViewById(R.id.tv_trans_hint2);
        hint1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/trans/TransDialogueActivity")
                        .withSerializable("hint", hint1)
                        .navigation();
                // The fixed ZH_2_EN direction and the position "1" or "2" are sent with every hint
                // tap.
                DeviceStatistics.reportGuideHintClicked("DIALOGUE", "ZH_2_EN", "1");
            }
        });
        hint2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/trans/TransDialogueActivity")
                        .withSerializable("hint", hint2)
                        .navigation();
                DeviceStatistics.reportGuideHintClicked("DIALOGUE", "ZH_2_EN", "2");

            }
        });

        // Both the cache and a fetched response need at least one hint group, and only the first
        // group is bound. The cache is rewritten only when bindHints accepts the
        // new data. A failed fetch leaves any cached hints on screen.
        final String timeKey = "key_dialogue_hint_flag";
        // Show cached hints first, then refresh them from the server
        String content = HintParser.readCache(this, timeKey, "");
        if (!TextUtils.isEmpty(content)) {
            ArrayList<ArrayList<HintData>> hintDataList = HintParser.parseHints(content);
            if (hintDataList != null && hintDataList.size() >= 1) {
                hintList1 = hintDataList.get(0);
                hintList2 = hintDataList.size() >= 2 ? hintDataList.get(1) : null;
                bindHints();
            }
        }
        DeviceUtils.fetchHintData(new DeviceUtils.HintCallback() {
            @Override
            public void onFail(int status, String msg) {

            }

            @Override
            public void onSuccess(final String hintContent) {
                // Parsing runs on the fetch callback's thread. Only the binding is posted to the
                // main looper, because bindHints writes to views.
                ArrayList<ArrayList<HintData>> hintDataList = HintParser.parseHints(hintContent);
                if (hintDataList != null && hintDataList.size() >= 1) {
                    // hintList1 is replaced before binding. If the new group has fewer than two
                    // entries, bindHints fails and hint1, hint2 and the on-screen text keep their
                    // earlier values.
                    hintList1 = hintDataList.get(0);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(bindHints()){
                                HintParser.writeCache(DialogueGuideActivity.this, timeKey, hintContent);
                            }
                        }
                    });
                }
            }
        }, "headset_translation_guide_dialog");

    }

    /**
     * Needs at least two entries and uses only the first two, so a group of three binds entries 0
     * and 1. The first hint's URL is cleared, and the two hints get language flags 1 and 0.
     */
    private boolean bindHints() {
        if (hintList1 != null && hintList1.size() >= 2) {
            hint1 = hintList1.get(0);
            hint2 = hintList1.get(1);
            hint1.setUrl("");
            hint1.setLanguageFlag(1);
            hint2.setLanguageFlag(0);
            hint1View.setText(hint1.getTitle());
            hint2View.setText(hint2.getTitle());
            return true;
        }
        return false;
    }

    @Override
    protected boolean requiresDeviceConnection() {
        return true;
    }

    /**
     * The language views are INVISIBLE rather than GONE, so they keep their layout space. The
     * title is pushed below the status bar with a top margin of its height.
     */
    public void initTitleBar() {
        fromLanguageView = findViewById(R.id.tv_from_language);
        fromLanguageView.setVisibility(View.INVISIBLE);
        toLanguageView = findViewById(R.id.tv_to_language);
        toLanguageView.setVisibility(View.INVISIBLE);
        switchLanguageButton = findViewById(R.id.iv_switch_language);
        switchLanguageButton.setVisibility(View.INVISIBLE);
        titleRoot = findViewById(R.id.trans_title_root);
        titleRoot.setBackgroundColor(getResources().getColor(R.color.trans_dialogue_title_bar));
        titleView = findViewById(R.id.trans_title);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(titleView.getLayoutParams());
        titleParams.setMargins(0, getStatusBarHeight(), 0, 0);
        titleView.setLayoutParams(titleParams);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogueGuideActivity.this.finish();
            }
        });
    }

    private void initBanner() {
        imageIds.add(R.drawable.trans_dialogue_theme);
        guideBanner = (Banner) findViewById(R.id.guide_banner);
        // Style 1 with a 5000 ms delay between pages. Only one image is added, so there is nothing
        // to rotate to.
        guideBanner.setBannerStyle(1);
        guideBanner.setImages(imageIds).setImageLoader(new GlideImageLoader()).setDelayTime(5000).start();
    }

    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // FIT_XY stretches the image to the view's bounds and ignores its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(path).into(imageView);
        }
    }

    public void setStatusBarStyle(@NonNull Window window, @ColorInt int color, boolean dark) {
        // The status-bar colour needs API 21 and the light-status-bar flag needs API 23. The flag
        // is ORed in or masked out, so other visibility flags stay as they were.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(color);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int vis = window.getDecorView().getSystemUiVisibility();
            if (dark) {
                window.getDecorView().setSystemUiVisibility(vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(vis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    @Override
    public void onDmaStateChanged(ConnectionState state) {

    }

    @Override
    public void onA2dpStateChanged(boolean connected) {

    }
}
