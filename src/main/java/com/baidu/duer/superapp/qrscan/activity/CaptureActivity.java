/*
 * Runs a QR code scanning screen. onCreate reads intent extras, finds the views, applies texts and
 * builds the guide bottom sheet. The camera opens once a preview surface exists, in surfaceCreated
 * or in onResume if the surface survived a pause, and closes in onPause. A CaptureActivityHandler
 * created with the open camera carries decoding, and handleDecode gives beep, vibration and
 * loading feedback before passing the text to the static scanListener, which also gets guide, help
 * and album events. Album picks return through onActivityResult and reach the handler as a delayed
 * message.
 */
package com.baidu.duer.superapp.qrscan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.config.ConfigRepository;
import com.baidu.duer.superapp.qrscan.decoding.CaptureActivityHandler;
import com.baidu.duer.superapp.qrscan.decoding.InactivityTimer;
import com.baidu.duer.superapp.qrscan.view.ViewfinderView;
import com.baidu.duer.superapp.drawable.DrawableIds;
import com.baidu.duer.superapp.drawable.Integers;
import com.baidu.duer.superapp.scan.LayoutIds;
import com.baidu.duer.superapp.drawable.RawResources;
import com.baidu.duer.superapp.drawable.TaskListener;
import com.baidu.duer.superapp.drawable.ViewIds;
import com.baidu.duer.superapp.scan.camera.CameraManager;
import com.baidu.duer.superapp.scan.event.ScanControlEvent;
import com.baidu.duer.superapp.service.config.model.ClientTypeConf;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扫描二维码
 */

public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    // 扫描的类型
    private String clientType;
    /**
     * Created in initCamera only after the camera driver opens, and quit and nulled in onPause, so
     * it is null while the camera is closed.
     */
    private CaptureActivityHandler captureHandler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera directly and waiting for the callback.
     */
    private boolean hasSurface;
    /**
     * Passed to CaptureActivityHandler together with characterSet; onResume sets both to null.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    /**
     * Prepared once in initBeepSound and kept across pauses until onDestroy releases it; null if
     * preparation failed.
     */
    private MediaPlayer beepPlayer;
    /**
     * Recomputed in each onResume from the ringer mode.
     */
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Static, so it is shared by every instance of this activity; it receives cancel, start, fail,
     * album and finish events, and onDestroy clears it.
     */
    private static TaskListener scanListener;
    /**
     * Guards the scan line and tip placement in surfaceCreated so a recreated surface does not
     * redo them.
     */
    private boolean scanLineStarted = false;
    private String titleText;
    private String hintText;
    /**
     * Extra pixels between guide text lines; -1 when the extra is missing or not a number.
     */
    private int guideLineSpacing;
    /**
     * Guide image size in pixels, applied only when both values are positive, so -1 in either
     * keeps the layout's size.
     */
    private int deviceWidth;
    private int deviceHeight;
    /**
     * Main-thread handler used to post the delayed album decode message.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private ViewGroup guideLayout;
    private ImageView arrowView;
    private BottomSheetBehavior bottomSheetBehavior;
    private TextView scanTipView;
    private TextView titleView;
    private TextView guideTextView;
    private ImageView guideImageView;
    private ImageView loadingView;
    private TextView helpView;

    /**
     * 设置标题、提示文本和行距
     */
    private void applyTextSettings() {
        // Null or empty extras keep the texts set by the layout; the views must already have been
        // found by setupWindow.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (!TextUtils.isEmpty(hintText)) {
            scanTipView.setText(hintText);
        }
        // Adds this many pixels to each line with a multiplier of 1, so 8 gives 8 extra pixels;
        // zero or -1 leaves spacing unchanged.
        if (guideLineSpacing > 0) {
            guideTextView.setLineSpacing(guideLineSpacing, 1.0f);
        }
    }

    /**
     * 初始化蜂鸣器声音
     */
    private void initBeepSound() {
        // Builds the player only once; a failed attempt leaves it null, so the next onResume with
        // the beep allowed tries again.
        if (playBeep && beepPlayer == null) {
            // 直接音量键控制媒体
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            // 使用音频流播放
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 播放结束后回到开头
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            // The raw resource lies inside the APK, so the player reads it through the descriptor
            // with its start offset and length; the descriptor is closed once setDataSource has
            // taken it.
            AssetFileDescriptor file = getResources()
                    .openRawResourceFd(RawResources.qrscan_beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                // Plays at 10 percent of the stream volume on both channels, and prepare runs
                // synchronously so a later start needs no wait.
                beepPlayer.setVolume(0.10f, 0.10f);
                beepPlayer.prepare();
            } catch (IOException e) {
                try {
                    file.close();
                } catch (IOException ignored) {
                }
                beepPlayer.release();
                beepPlayer = null;
            }
        }
    }

    /**
     * 初始化扫描引导信息
     */
    @SuppressLint("ResourceType")
    private void setupScanGuide() {
        // The static listener is told to cancel before anything else, even when clientType is
        // empty.
        if (scanListener != null) {
            scanListener.onCancel();
        }
        // Without a client type the method stops here: guideLayout is not looked up and
        // bottomSheetBehavior stays null.
        if (TextUtils.isEmpty(clientType)) {
            return;
        }

        java.util.List<String> introList = new ArrayList<>();

        StringBuilder scanIntro = new StringBuilder();
        String scanGif = null;
        // A NullPointerException anywhere in the configuration chain is swallowed, leaving
        // introList empty and scanGif null so the fallbacks below apply; if only the GIF lookup
        // fails, the lines already appended are kept.
        try {
            introList = ((com.baidu.duer.superapp.service.config.model.ClientTypeConf) Skeleton.getInstance().generateServiceInstance(ConfigRepository.class).loadClientTypeConf
                    (clientType).getValue()).getJoinInfo().getQrCode().getScanIntro().getList();

            // Each line is prefixed with a newline, so ["A", "B"] becomes "\nA\nB" and the text
            // starts with a line break.
            for (String introText : introList) {
                scanIntro.append("\n");
                scanIntro.append(introText);
            }
            scanGif = ((com.baidu.duer.superapp.service.config.model.ClientTypeConf) Skeleton.getInstance().generateServiceInstance(ConfigRepository.class)
                    .loadClientTypeConf(clientType).getValue()).getJoinInfo().getQrCode().getScanGif();
        } catch (NullPointerException e) {
        }

        guideLayout = findViewById(ViewIds.scan_guide_layout);
        if (TextUtils.isEmpty(clientType)) {
            guideLayout.setVisibility(View.GONE);
            return;
        } else {
            guideLayout.setVisibility(View.VISIBLE);
        }
        arrowView = guideLayout.findViewById(ViewIds.scan_arrow);

        // With no intro lines the guide text from the layout stays.
        if (!TextUtils.isEmpty(scanIntro.toString())) {
            guideTextView.setText(scanIntro.toString());
        }

        guideImageView = findViewById(ViewIds.scan_guide);

        // 扫描动画图片大小
        if (deviceHeight > 0 && deviceWidth > 0) {
            ViewGroup.LayoutParams layoutParams = guideImageView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(deviceWidth, deviceHeight);
            }
            layoutParams.width = deviceWidth;
            layoutParams.height = deviceHeight;
            guideImageView.setLayoutParams(layoutParams);
        }
        // A configured GIF URL is loaded with the bundled hint as the error fallback; otherwise
        // the bundled hint is loaded directly.
        if (!TextUtils.isEmpty(scanGif)) {
            Glide.with(this.getApplicationContext()).load(scanGif)
                    .apply(new RequestOptions().error(RawResources.qrscan_hint)).into(guideImageView);
        } else {
            Glide.with(this.getApplicationContext()).load(RawResources.qrscan_hint).into(guideImageView);
        }

        NestedScrollView nestedScrollView = findViewById(ViewIds.bottom_scroll);
        bottomSheetBehavior = BottomSheetBehavior.from(nestedScrollView);
        // When fully expanded the arrow points down and the listener is told to start; when
        // collapsed it points up; dragging and settling states change nothing.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    arrowView.setImageResource(DrawableIds.qrscan_arrow_down);
                    if (scanListener != null) {
                        scanListener.onStart();
                    }
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    arrowView.setImageResource(DrawableIds.qrscan_arrow_up);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        // Toggles only between expanded and collapsed; a tap while the sheet is dragging or
        // settling is ignored.
        arrowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
    }

    /**
     * 初始化相机
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // If opening the driver throws an IOException or RuntimeException the method returns
        // without creating a handler, so no decoding runs until a later open succeeds.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // Created only when missing; onPause nulls it, so each resume that reopens the camera
        // builds a new one.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * 读取传递的参数
     */
    private void readIntentExtras() {
        titleText = getIntent().getStringExtra("param_title");
        hintText = getIntent().getStringExtra("param_hint");
        // These three values arrive as strings and are parsed, with -1 marking a missing or
        // invalid value.
        guideLineSpacing = parseIntOrDefault(getIntent().getStringExtra("PARAM_GUIDE_TXT_SPACE"), -1);
        deviceWidth = parseIntOrDefault(getIntent().getStringExtra("PARAM_DEVICE_WIDTH"), -1);
        deviceHeight = parseIntOrDefault(getIntent().getStringExtra("PARAM_DEVICE_HEIGHT"), -1);
        clientType = getIntent().getStringExtra("param_client_type");
    }

    /**
     * 解析整型，失败返回默认值
     */
    private int parseIntOrDefault(String value, int defaultValue) {
        // Integer.parseInt throws on null as well as on non-numeric text, so with default -1, "12"
        // gives 12 while "abc" or an absent extra gives -1.
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 播放蜂鸣声和振动
     */
    private void playBeepAndVibrate() {
        // The beep needs both the ringer check from onResume and a prepared player; vibration
        // lasts 200 ms whenever vibrate is set.
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200L);
        }
    }

    /**
     * 设置窗口属性
     */
    private void setupWindow() {
        // Lets the layout extend under a transparent status bar, then pushes the title bar down by
        // the bar's height so it is not covered.
        Window window = getWindow();
        View decorView = window.getDecorView();
        //布局延伸到状态栏
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        //添加flag
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置信号栏背景颜色
        window.setStatusBarColor(Color.TRANSPARENT);
        //获取系统状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the dimension is not found the id is 0 and the margin stays 0.
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // 标题栏上边距
        RelativeLayout titleBar = findViewById(ViewIds.titleBar);
        ((FrameLayout.LayoutParams) titleBar.getLayoutParams()).topMargin = statusBarHeight;

        // 扫描预览界面的标题、提示文字
        scanTipView = findViewById(ViewIds.qrcode_scan_tip_text);
        titleView = findViewById(ViewIds.tv_title);
        guideTextView = findViewById(ViewIds.scan_guide_tv);

        // 加载的图片
        loadingView = findViewById(ViewIds.iv_loading);

        // 帮助按钮
        helpView = findViewById(ViewIds.tv_help);
        // Help reports onFail and the album button reports onActivityReady with this activity;
        // both do nothing when no listener is set, while back just finishes the activity.
        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scanListener != null) {
                    scanListener.onFail();
                }
            }
        });

        // 从相册选择图片本地图片
        findViewById(ViewIds.iv_select_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scanListener != null) {
                    scanListener.onActivityReady(CaptureActivity.this);
                }
            }
        });

        // 返回按钮，结束
        findViewById(ViewIds.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 开始播放Loading
     */
    private void startLoadingAnimation() {
        // The loading image's drawable must be an AnimationDrawable, otherwise the cast throws.
        loadingView.setVisibility(View.VISIBLE);
        ((AnimationDrawable) loadingView.getDrawable()).start();
    }

    public void drawViewfinder() {
        viewfinderView.clearResultBitmap();
    }

    /**
     * Null from onPause until initCamera next succeeds.
     */
    public Handler getCaptureHandler() {
        return captureHandler;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11101 with RESULT_OK is handled; the picked paths arrive as a string
        // list under "result" and the first one is decoded.
        if (requestCode == 11101
                && resultCode == Activity.RESULT_OK) {
            if (data == null || data.getExtras() == null) {
                return;
            }
            List<String> result = data.getExtras()
                    .getStringArrayList("result");
            if (result == null) {
                return;
            }
            String filePath = result.get(0);
            try {
                Uri imagePath = Uri.parse("file://" + filePath);

                if (imagePath == null) {
                    return;
                }

                // The handler is read inside the runnable, 500 ms later, because onActivityResult
                // runs before onResume, which may recreate it; if it is still null, sending
                // throws, the exception is swallowed and the image is not decoded.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The message carries ViewIds.device_qrscan_decode_get_album as what and
                        // the image Uri as obj.
                        Message message = Message.obtain(getCaptureHandler(),
                                ViewIds.device_qrscan_decode_get_album, imagePath);
                        if (message != null) {
                            try {
                                message.sendToTarget();
                            } catch (Exception e) {
                            }
                        }
                    }
                }, 500L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 扫描结果
     */
    public void handleDecode(Result result, int resultType, Bitmap barcode) {
        // Resets the inactivity timer and gives beep, vibration and loading feedback before the
        // text and resultType reach the listener.
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        startLoadingAnimation();
        String resultString = result.getText();
        if (scanListener != null) {
            scanListener.onFinish(resultString, resultType);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the root's layout params are supplied by setContentView.
        FrameLayout view = (FrameLayout) getLayoutInflater().inflate(LayoutIds.qrscan_capture, null);
        setContentView(view);
        ViewGroup captureLayout = findViewById(ViewIds.capture_layout);

        // Order matters: extras are read first, setupWindow finds the text views, and only then
        // can applyTextSettings and setupScanGuide use those views and values.
        readIntentExtras();

        setupWindow();

        applyTextSettings();

        // 初始化 CameraManager
        CameraManager.init(getApplication());

        viewfinderView = findViewById(ViewIds.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        // Registered here and unregistered in onDestroy, so ScanControlEvent delivery on the main
        // thread spans the activity's lifetime.
        EventBus.getDefault().register(this);
        setupScanGuide();
        // Tapping the capture area collapses an expanded guide sheet; with no guide,
        // bottomSheetBehavior is null and the tap does nothing.
        captureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        // 清空引用，防止内存泄露
        scanListener = null;
        // Any exception from shutting the timer down is ignored so the rest of the cleanup still
        // runs.
        try {
            if (inactivityTimer != null) {
                inactivityTimer.shutdown();
            }
        } catch (Exception e) {
        }
        // The completion listener is detached before release and the field nulled.
        if (beepPlayer != null) {
            beepPlayer.setOnCompletionListener(null);
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Decoding is stopped first, then the preview, then the driver is closed; nulling the
        // handler makes initCamera build a fresh one on resume.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.get().stopPreview();
        // Released here; onResume opens it again (initCamera).
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = findViewById(ViewIds.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists.
            // Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // These are only ever set to null in this class, so the handler receives no explicit
        // formats or character set.
        decodeFormats = null;
        characterSet = null;

        // 初始化是否播放声音和振动
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn the beep off; vibration stays on in every mode.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Creates the beep player on the first resume where the beep is allowed; later resumes
        // reuse it.
        initBeepSound();
        vibrate = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanControlEvent(ScanControlEvent scanControlEvent) {
        throw null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps a repeated callback from opening the camera twice and tells onResume that
        // the surface exists.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

        // Runs once per activity instance: scanLineStarted is set even when there is no framing
        // rect, in which case the line is neither positioned nor animated.
        if (!scanLineStarted) {
            // 扫描线移动
            ImageView scanLine = findViewById(ViewIds.scan_line);
            Rect frame = CameraManager.get().getFramingRect();

            if (frame != null) {
                scanLine.setVisibility(View.VISIBLE);
                // The line spans the frame's width and starts 20 px below its top edge.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        frame.width(), ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = frame.left;
                lp.topMargin = frame.top + 20;
                lp.gravity = Gravity.FILL_HORIZONTAL;
                scanLine.setLayoutParams(lp);
                // Moves the line down by frame height minus line height minus 70 px, for example
                // 600 - 10 - 70 = 520 px, over 3 s, repeating endlessly at constant speed.
                TranslateAnimation mAnimation = new TranslateAnimation(
                        TranslateAnimation.ABSOLUTE, 0f,
                        TranslateAnimation.ABSOLUTE, 0f,
                        TranslateAnimation.ABSOLUTE, 0f,
                        TranslateAnimation.ABSOLUTE, frame.height()-scanLine.getHeight() - 70);
                mAnimation.setDuration(3000);
                mAnimation.setRepeatCount(-1);
                mAnimation.setInterpolator(new LinearInterpolator());
                scanLine.startAnimation(mAnimation);
                View scanTipTextView = findViewById(ViewIds.qrcode_scan_tip_text);

                // 设置扫描框下的提示文字，位于扫描框下方
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scanTipTextView
                        .getLayoutParams();
                // The tip text sits below the frame's bottom by a margin from an integer resource,
                // measured from the parent's top.
                params.topMargin = frame.bottom
                        + getResources().getInteger(Integers.device_qrscan_capture_mask_tip_margin);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                scanTipTextView.setLayoutParams(params);
            }
            scanLineStarted = true;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for surfaceCreated before opening the camera.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    /**
     * A static nested class holds no reference to the activity; rewinding to 0 makes each start
     * replay the beep from the beginning.
     */
    private static class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(0);
            }
        }
    }

    // 播放完成，回到开头
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new BeepCompletionListener();

}
