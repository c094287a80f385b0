/*
 * Guide screen for meeting translation: the user picks a direction, starts a session, or opens one
 * of two sample hints. Start first requests the record-audio permission and routes to the meeting
 * screen only on grant, passing the current languageFlag. Hints come from two lists, one per
 * direction. Cached text is parsed first; a network fetch then replaces the lists, and the cache
 * is rewritten only once the new hints are shown on the main thread. refreshHints picks the list
 * matching languageFlag and fills both hint views, and it runs again whenever the direction is
 * swapped.
 */
package com.baidu.duer.superapp.trans;

import android.Manifest;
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

import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.permission.PermissionHelper;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;
import com.baidu.duer.superapp.device.tracking.DeviceStatistics;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.trans.data.HintData;
import com.baidu.duer.superapp.trans.data.HintParser;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

public class MeetingGuideActivity extends StatusBarActivity {
    protected FrameLayout titleRoot;
    protected View titleBar;
    private TextView fromLanguageView;
    private TextView toLanguageView;
    private ImageView backButton;
    private ImageView switchLanguageButton;
    private TextView startButton;
    private TextView hint1View;
    private TextView hint2View;
    /**
     * The hint entries currently shown. Both stay null until refreshHints succeeds, and until then
     * tapping a hint only logs.
     */
    private HintData firstHint;
    private HintData secondHint;
    /**
     * List used when languageFlag is 0 (index 0 of the parsed data); secondHints is used for 1. A
     * list needs at least two entries to be shown.
     */
    private ArrayList<HintData> firstHints;
    private ArrayList<HintData> secondHints;
    // 0 : English to Chinese; 1: Chinese to English
    private int languageFlag = 1;
    private List<String> permissionListNeedToBeApply = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Colours the status bar to match the title bar, with dark icons on API 23+.
        setStatusBar(getWindow(), getResources().getColor(ColorRes.trans_dialogue_title_bar),
                true);
        super.onCreate(savedInstanceState);
        setContentView(TransLayouts.trans_speech_guide_activity);

        initTitleBar();

        startButton = (TextView) findViewById(TransViewIds.start_btn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for RECORD_AUDIO using the application instance as context, with the
                // callback bound to this activity. Only onGranted navigates; the rationale
                // callback just defers to the base class.
                PermissionHelper.requestPermissionsWithCallback(BaseApplication.Companion.getInstance(),
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        new SuperPermissionCallback(MeetingGuideActivity.this) {
                            @Override
                            public void onRationaleNeeded(String[] permissions) {
                                super.onRationaleNeeded(permissions);
                            }

                            @Override
                            public void onGranted(String[] permissions) {
                                super.onGranted(permissions);
                                // Passes the direction in effect at the moment permission is
                                // granted.
                                ARouter.getInstance().build("/trans/TransMeetingActivity")
                                        .withInt("LanguageFlag", languageFlag).navigation();
                                DeviceStatistics.reportGuideStartClicked("MEETING");
                            }
                        });
            }
        });

        // Must run after initTitleBar, which looks up the label views written here.
        initLanguageLabels();

        setupHints();
    }

    private void initLanguageLabels() {
        // Starts in English-to-Chinese (flag 0), replacing the field's initial 1, so the labels
        // and the first refreshHints call agree.
        languageFlag = 0;
        fromLanguageView.setText(getString(StringResourceIds.device_trans_english_language));
        toLanguageView.setText(getString(StringResourceIds.device_trans_chinese_language));
    }

    private void setupHints() {
        hint1View = (TextView) findViewById(TransViewIds.tv_trans_hint1);
        hint2View = (TextView) findViewById(TransViewIds.tv_trans_hint2);
        hint1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Still null when no list with two entries has been shown; the tap then logs and
                // returns without navigating.
                if (firstHint == null) {
                    com.orhanobut.logger.Logger.t("TransDefaultActivity").d("mHintData null");
                    return;
                }
                // Sends the flag and the hint as a serializable extra. The hint already carries
                // the same flag, stamped in refreshHints.
                ARouter.getInstance()
                        .build("/trans/TransMeetingActivity")
                        .withInt("LanguageFlag", languageFlag)
                        .withSerializable("hint", firstHint).navigation();
                // The statistics label is ZH_2_EN for flag 1 and EN_2_ZH otherwise. The last
                // argument identifies which hint was tapped.
                DeviceStatistics.reportGuideHintClicked("MEETING", languageFlag == 1 ? "ZH_2_EN" : "EN_2_ZH", "1");
            }
        });
        hint2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (secondHint == null) {
                    com.orhanobut.logger.Logger.t("TransDefaultActivity").d("mHintData null");
                    return;
                }
                ARouter.getInstance().build("/trans/TransMeetingActivity")
                        .withInt("LanguageFlag", languageFlag).withSerializable("hint", secondHint).navigation();

                DeviceStatistics.reportGuideHintClicked("MEETING", languageFlag == 1 ? "ZH_2_EN" : "EN_2_ZH", "2");
            }
        });
        // Cached text, if present, is shown immediately. Parsed data needs at least two lists, one
        // per direction, or it is ignored.
        String hint = HintParser.readCache(this, "key_meeting_hint_flag", "");
        if (!TextUtils.isEmpty(hint)) {
            ArrayList<ArrayList<HintData>> tmp = HintParser.parseHints(hint);
            if (tmp != null && tmp.size() >= 2) {
                firstHints = tmp.get(0);
                secondHints = tmp.get(1);
                refreshHints();
            }
        }
        // The fetch runs whether or not the cache produced hints, and its result replaces the
        // cached lists.
        DeviceUtils.fetchHintData(new DeviceUtils.HintCallback() {
            @Override
            public void onSuccess(String hint) {
                // The lists are assigned on the callback's thread, while the view update is posted
                // to the main looper before it touches any TextView.
                ArrayList<ArrayList<HintData>> tmp = HintParser.parseHints(hint);
                if (tmp != null && tmp.size() >= 2) {
                    firstHints = tmp.get(0);
                    secondHints = tmp.get(1);
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The cache is rewritten only when the list for the current direction
                            // had at least two hints and was shown. A response unusable for the
                            // current direction is therefore not cached, even if the other list
                            // was usable.
                            if (refreshHints()) {
                                HintParser.writeCache(MeetingGuideActivity.this,
                                        "key_meeting_hint_flag", hint);
                            }

                        }
                    });
                }
            }

            // On failure nothing changes, and any hints loaded from the cache stay on screen.
            @Override
            public void onFail(int errorCode, String errorString) {
            }
        }, "headset_translation_guide_hearing_e2c,headset_translation_guide_hearing_c2e");
    }

    /**
     * Returns true only when the list for the current flag has at least two entries. Otherwise
     * both views and firstHint/secondHint keep their previous values. For example, with flag 0 and
     * a firstHints list of one entry, the method returns false and shows nothing new.
     */
    private boolean refreshHints() {
        boolean showHint = false;
        ArrayList<HintData> hints = languageFlag == 0 ? firstHints : secondHints;
        if (hints != null && hints.size() >= 2) {
            showHint = true;
            firstHint = hints.get(0);
            secondHint = hints.get(1);
            // list.get returns the stored objects, so this stamps the direction onto the entries
            // held in the list. Swapping back later re-stamps them.
            firstHint.setLanguageFlag(languageFlag);
            secondHint.setLanguageFlag(languageFlag);
            hint1View.setText(firstHint.getTitle());
            hint2View.setText(secondHint.getTitle());
        }
        return showHint;
    }

    /**
     * Binds the title bar. The swap button toggles languageFlag between 0 and 1, rewrites the
     * from/to labels and reselects hints. Back simply closes the screen. The bar is then offset
     * below the status bar.
     */
    public void initTitleBar() {
        titleRoot = (FrameLayout) findViewById(TransViewIds.trans_title_root);
        titleRoot.setBackgroundColor(getResources().getColor(ColorRes.trans_dialogue_title_bar));
        titleBar = findViewById(TransViewIds.trans_title);
        fromLanguageView = (TextView) findViewById(TransViewIds.tv_from_language);
        toLanguageView = (TextView) findViewById(TransViewIds.tv_to_language);
        switchLanguageButton = (ImageView) findViewById(TransViewIds.iv_switch_language);
        switchLanguageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (languageFlag == 1) {
                    languageFlag = 0;
                    fromLanguageView.setText(getString(StringResourceIds.device_trans_english_language));
                    toLanguageView.setText(getString(StringResourceIds.device_trans_chinese_language));
                } else {
                    languageFlag = 1;
                    fromLanguageView.setText(getString(StringResourceIds.device_trans_chinese_language));
                    toLanguageView.setText(getString(StringResourceIds.device_trans_english_language));
                }
                refreshHints();
            }
        });
        backButton = (ImageView) findViewById(TransViewIds.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //动态更改titleBar的显示top位置
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(titleBar.getLayoutParams());
        int statusBarHeight = getStatusBarHeight();
        params.setMargins(0, statusBarHeight, 0, 0);
        titleBar.setLayoutParams(params);
    }

    /**
     * Sets the status bar colour on API 21+. On API 23+, when dark is true, it adds
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR so the icons are drawn dark.
     */
    public void setStatusBar(@NonNull Window window, @ColorInt int statusColor, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(statusColor);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusBarColor = window.getDecorView().getSystemUiVisibility();
            if (dark) {
                statusBarColor |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.getDecorView().setSystemUiVisibility(statusBarColor);
            } else {
                statusBarColor ^= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.getDecorView().setSystemUiVisibility(statusBarColor);
            }
        }
    }


    /**
     * Connection callbacks are left empty, so this screen does not react to DMA or A2DP state
     * changes.
     */
    @Override
    public void onDmaStateChanged(ConnectionState connectionState) {
    }

    @Override
    public void onA2dpStateChanged(boolean isConnected) {
    }

    @Override
    protected boolean requiresDeviceConnection() {
        return true;
    }
}
