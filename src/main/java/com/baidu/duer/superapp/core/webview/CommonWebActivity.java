/*
 * Hosts a BaseWebFragment inside a title-bar activity and acts as the native side of its
 * JavaScript bridge. Launch options are read from intent extras in onCreate, before the status bar
 * style, content view and fragment are set up. The page calls the WebBridgeCallback and
 * AudioController methods to set the title-bar buttons, upload pictures, open the voice-print
 * screen and drive the audio panel. Native changes go back to the page as named messages through
 * sendMessageWithCallback. Several fields carry state across calls: fileCallback and
 * pendingCallback link activity results to page callbacks, and backIconLoaded decides whether a
 * back press may leave the activity. Listeners and registrations added in onCreate are removed in
 * onDestroy.
 */
package com.baidu.duer.superapp.core.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.superapp.commonui.ColorTextUtils;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.BaseWebFragment;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.AnimResources;
import com.baidu.duer.superapp.core.CoreDrawableIds;
import com.baidu.duer.superapp.core.DimenRes;
import com.baidu.duer.superapp.core.CoreLayoutIds;
import com.baidu.duer.superapp.core.ViewIds;
import com.baidu.duer.superapp.core.audio.PlayerListenerAdapter;
import com.baidu.duer.superapp.core.comment.CommentInputController;
import com.baidu.duer.superapp.core.event.BooleanTextEvent;
import com.baidu.duer.superapp.core.event.IntSet;
import com.baidu.duer.superapp.core.hardcoder.NetworkUtil;
import com.baidu.duer.superapp.core.image.AsrUtil;
import com.baidu.duer.superapp.core.log.AudioLog;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.webview.audiovoice.AudioController;
import com.baidu.duer.superapp.core.webview.audiovoice.AudioVoiceHandler;
import com.baidu.duer.superapp.core.webview.helper.ChildPrivacyUrlHandler;
import com.baidu.duer.superapp.core.webview.helper.FileChooserHelper;
import com.baidu.duer.superapp.core.webview.helper.WebActivityStack;
import com.baidu.duer.superapp.di.VoiceManager;
import com.baidu.duer.superapp.file.FileLoader;
import com.baidu.duer.superapp.file.LoadCallback;
import com.baidu.duer.superapp.service.audio.AudioBean;
import com.baidu.duer.superapp.service.audio.AudioFragmentHost;
import com.baidu.duer.superapp.service.audio.AudioListener;
import com.baidu.duer.superapp.service.audio.AudioPlayerController;
import com.baidu.duer.superapp.service.member.MemberService;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.duer.superapp.utils.KeyboardUtils;
import com.baidu.duer.superapp.utils.ObjectCache;
import com.baidu.duer.superapp.utils.ScreenUtils;
import com.baidu.duer.webview.BridgeChromeClient;
import com.baidu.duer.webview.BridgeWebView;
import com.baidu.duer.webview.JsCallback;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 通用WebActivity，包含BaseWebFragment和title展示
*/
public class CommonWebActivity extends CommonTitleActivity implements AudioController, WebBridgeCallback {
    private static final String TAG = "CommonWebActivity";
    /**
     * Request codes matched in onActivityResult. The file and camera codes answer the page's file
     * chooser, while the gallery and camera-upload codes send the picked picture through
     * uploadFile.
     */
    private static final int TYPE_GALLERY_REQUEST_CODE = 3;
    private static final int TYPE_CAMERA_REQUEST_CODE = 2;
    private static final int TYPE_FILE_REQUEST_CODE = 1;
    private static final int TYPE_CAMERA_UPLOAD_REQUEST_CODE = 4;
    private static final int TYPE_VOICE_PRINT_REQUEST_CODE = 6;
    private String clientId;
    private String deviceId;
    /**
     * Set just after the fragment transaction is committed. The first onPageFinished subtracts it
     * to get the load time in milliseconds.
     */
    private long startTime;
    /**
     * Set by selectImageUpload. uploadFile takes it and clears it, so each picked picture answers
     * the page at most once.
     */
    private ValueCallback<Integer> pendingCallback;

    /*
     * 1) type 0,使用fullscreen样式
     * 2) type 1,展示webView自定义的title
     * */
    protected int webviewType;
    /*
     * type 0 为音乐列表，其他为音频列表
     * */
    protected int audioType;
    protected BaseWebFragment webFragment;
    private ImageView rightImageView;
    private TextView rightTextView;
    private FrameLayout rightContainer;
    private int maxCount;
    /**
     * The page's file-chooser callback, which must be answered once. onShowFileChooser answers an
     * older one with null before replacing it, and onActivityResult nulls it after delivering a
     * result.
     */
    protected ValueCallback<Uri[]> fileCallback;
    protected FileChooserHelper fileChooserHelper;
    protected CommentInputController commentController;
    /**
     * When true, onReceivedTitle ignores page titles, so the title from the extras stays in place.
     */
    private boolean titleFixed;
    private String webviewTitle;
    protected AudioVoiceHandler voiceHandler;
    /**
     * The address from the last upload response. It is null after a failed upload or a response
     * without data.url. sendStatusResponse sends it back to the page.
     */
    private String currentUrl;
    protected int pageSource;
    protected ChildPrivacyUrlHandler privacyUrlHandler;
    //Audio
    private AudioPlayerController audioController;
    /**
     * Host of the mini player panel, taken from the service registry. It can be null, so every use
     * checks it first.
     */
    private AudioFragmentHost audioFragmentHost;

    /**
     * Sentinel meaning no custom finish animation. onCreate and finish compare finishAnim against
     * it.
     */
    private final int defaultFinishAnim = -1;
    /**
     * Set by onReceivedError so that the next onPageFinished keeps the error view instead of
     * resetting it. That onPageFinished clears the flag again.
     */
    private boolean errorShown = false;
    /**
     * Makes sure only the first finished page load is timed and logged.
     */
    private boolean pageFinishedLogged = false;
    private boolean showFloatingBtn = true;
    /**
     * When the back press leaves the activity, true routes to the main screen instead of the
     * normal back behavior.
     */
    private boolean backToMain = false;
    /**
     * Set once a camera result arrives, so that onDestroy deletes the cached image folder.
     */
    private boolean hasCaptureCache = false;
    private int finishAnim = defaultFinishAnim;
    /**
     * Hides the close button even when the web history can go back.
     */
    private boolean hiddenCloseFork = false;

    /**
     * Sends the current audio to the page on every player state change. It is added to the voice
     * engine in onCreate and removed in onDestroy.
     */
    private IMediaPlayer.IMediaPlayerListener playerListener = new PlayerListenerAdapter() {
        @Override
        public void onStopped() {
            notifyCurrentAudio();
        }

        @Override
        public void onPlaying() {
            notifyCurrentAudio();
        }

        @Override
        public void onPaused() {
            notifyCurrentAudio();
        }

        @Override
        public void onPrepared() {
            notifyCurrentAudio();
        }
    };

    private AudioListener audioListener = new AudioListener() {
    };

    /**
     * True once the page has set a custom left icon or label. onBackPressed then stays on this
     * activity when the web view has no history. It is reset on each page start and on each load
     * error.
     */
    public Boolean backIconLoaded = Boolean.FALSE;

    /**
     * After 900 ms this reads the player again. If the controller is not playing, the indicator is
     * hidden. If it is playing and the indicator is visible, the drawable's animation is started
     * or stopped according to the current AudioBean's own isPlaying flag. The drawable must be
     * Animatable for the cast.
     */
    private void refreshPlayIndicator() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AudioPlayerController mediaPlayerController = Skeleton.getInstance().generateServiceInstance(AudioPlayerController.class);
                if (mediaPlayerController == null) {
                    return;
                }
                AudioBean audioBean = mediaPlayerController.getCurrentAudio();
                boolean isPlaying = audioBean.isPlaying;
                // Two different flags are tested here: the controller's isPlaying decides
                // visibility, and the bean's flag decides the animation.
                if (!mediaPlayerController.isPlaying()) {
                    mPlayImage.clearAnimation();
                    mPlayImage.setVisibility(View.GONE);
                } else {
                    if (mPlayImage != null && mPlayImage.getVisibility() == View.VISIBLE) {
                        if (isPlaying) {
                            ((Animatable) mPlayImage.getDrawable()).start();
                        } else {
                            ((Animatable) mPlayImage.getDrawable()).stop();
                        }
                    }
                }
            }
        }, 900);
    }

    /**
     * Used only when the extras lack webview_type. With no extras at all, the field keeps the int
     * default of 0.
     */
    protected int getDefaultWebviewType() {
        return 0;
    }

    /**
     * Fallback page address for extras without a web_url. Subclasses override it, and the base
     * returns null.
     */
    protected String getDefaultUrl() {
        return null;
    }

    /**
     * Copies the extras so the intent's bundle is left unchanged. For example, extras with web_url
     * "" get getDefaultUrl() put under web_url, which may be null. A null args starts from an
     * empty bundle.
     */
    private Bundle buildArguments(Bundle args) {
        Bundle bundle = args == null ? new Bundle() : new Bundle(args);

        String urlKey = "web_url";
        if (TextUtils.isEmpty(bundle.getString(urlKey))) {
            String url = getDefaultUrl();
            bundle.putString(urlKey, url);
        }

        return bundle;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras, the fields keep their initial values: type 0, floating button shown, and
        // no finish animation (-1).
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            webviewType = bundle.getInt("webview_type", getDefaultWebviewType());
            audioType = bundle.getInt("audio_type", 0);
            webviewTitle = bundle.getString("webview_title", "");
            titleFixed = bundle.getBoolean("webview_title_fixed", false);
            showFloatingBtn = bundle.getBoolean("is_show_floating_btn", true);
            backToMain = bundle.getBoolean("webview_back_type", false);
            pageSource = bundle.getInt("type_page_source", 0);
            clientId = bundle.getString("clientId");
            deviceId = bundle.getString("deviceId");
            finishAnim = bundle.getInt("common_web_finish_anim", defaultFinishAnim);
            hiddenCloseFork = bundle.getBoolean("hiddenCloseFork", false);
        }

        // Window features must be requested before content is added, so this runs before
        // setContentView below.
        if (finishAnim != defaultFinishAnim) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }

        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The status bar style is applied here only when the network is connected. onPageLoaded
        // applies it again after every finished page.
        if (AndroidUtils.isNetworkConnected(this)) {
            applyStatusBarStyle(webviewType);
        }
        setContentView(CoreLayoutIds.common_fragment_activity_layout);
        rightContainer = findViewById(ViewIds.fl_right_container);
        rightTextView = findViewById(ViewIds.tv_setting_common_right_btn);
        rightImageView = findViewById(ViewIds.right_image);
        mErrorView.setBackgroundColor(getResources().getColor(android.R.color.white));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        webFragment = new BaseWebFragment();

        // Listeners are attached before the fragment is committed, so events from the first page
        // load reach them.
        setupWebListeners();

        Bundle args = getIntent().getExtras();
        // getExtras may be null here. buildArguments then starts from an empty bundle, which still
        // gets a web_url.
        webFragment.setArguments(buildArguments(args));
        fragmentTransaction.replace(ViewIds.root_layout, webFragment);
        fragmentTransaction.commitAllowingStateLoss();
        startTime = System.currentTimeMillis();
        initView();

        // Passes through setTitleName, which drops null titles and titles containing http.
        if (!TextUtils.isEmpty(webviewTitle)) {
            setTitleName(webviewTitle);
        }

        fileChooserHelper = new FileChooserHelper();

        voiceHandler = new AudioVoiceHandler(this);

        commentController = new CommentInputController(this);
        // Started here and stopped in onDestroy.
        commentController.startKeyboardTracking();
        // Initialize privacy URL handler
        privacyUrlHandler = new ChildPrivacyUrlHandler(this);

        audioController = Skeleton.getInstance().generateServiceInstance(AudioPlayerController.class);
        audioFragmentHost = Skeleton.getInstance().generateServiceInstance(AudioFragmentHost.class);

        // The listener is added only if the engine is ready at creation time. The removal in
        // onDestroy is guarded the same way.
        if (VoiceManager.getInstance().isInitialized()) {
            VoiceManager.getInstance().getEngine().addMediaPlayerListener(playerListener);
        }
        if (audioController != null) {
            audioController.addListener(audioListener);
        }
        if (webFragment.getWebView() != null) {
            webFragment.getWebView().sendMessageWithCallback("refreshUI", null, null);
        }

        // Removed from the stack again in onDestroy.
        WebActivityStack.getInstance().addActivity(this);

        if (rightContainer != null) {
            // Posted so that the container is laid out before its hit rectangle is measured.
            rightContainer.post(() -> expandTouchArea());
        }
    }

    /**
     * Grows the right container's touch area by 120 px on each side and installs it on the parent.
     * For example, a hit rect from (900,20) to (948,68) becomes (780,-100) to (1068,188). Setting
     * it replaces any touch delegate the parent already had.
     */
    private void expandTouchArea() {
        View parent = (View) rightContainer.getParent();
        if (parent == null) {
            return;
        }
        Rect bounds = new Rect();
        rightContainer.getHitRect(bounds);
        int offset = 120;
        bounds.left -= offset;
        bounds.top -= offset;
        bounds.right += offset;
        bounds.bottom += offset;
        parent.setTouchDelegate(new TouchDelegate(bounds, rightContainer));
    }

    @Override
    protected String getTitleName() {
        // An empty default, so the bar shows no title until the extras or the page supply one.
        return "";
    }

    @Override
    protected void setTitleName(String name) {
        if (name == null || name.contains("http")) {
            return;
        }
        super.setTitleName(name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        WebActivityStack.getInstance().removeActivity(this);
        //停止监听键盘事件
        commentController.stopKeyboardTracking();

        EventBus.getDefault().post(new EmptyPlaceholder());
        if (audioFragmentHost != null) {
            audioFragmentHost.onDestroyView();
        }
        if (audioController != null) {
            audioController.removeListener(audioListener);
        }
        try {
            if (VoiceManager.getInstance().isInitialized()) {
                VoiceManager.getInstance().getEngine().removeMediaPlayerListener(playerListener);
            }
        } catch (Exception e) {
            AudioLog.audioWarn(TAG, "exception =" + e.toString());
        }
        EventBus.getDefault().unregister(this);
        // The folder under the external cache is deleted only when a camera result was received
        // during this activity's life.
        if (hasCaptureCache) {
            ObjectCache.deleteRecursive(BaseApplication.Companion.getInstance().getExternalCacheDir() + "/image");
        }
    }

    /**
     * Sticky subscriber, so on registration it also receives the last BooleanTextEvent posted by
     * notifyCurrentAudio. For example, flag true with text "123" sends
     * {"status":0,"audioItemId":"123"}. The text is inserted raw, so a text with a double quote
     * fails to parse and nothing is sent.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeviceConnectBarEvent(BooleanTextEvent event) {
        try {
            String data = "{\"status\": " + (event.flag ? 0 : 1) + ",\"audioItemId\": \"" + event.text + "\"} ";
            if (webFragment != null) {
                //当前播放的音乐切换要通知到h5
                webFragment.getWebView().sendMessageWithCallback("notifyCurrentAudioId", new JSONObject(data), new JsCallback() {
                    @Override
                    public void onResult(Object jsData) {
                    }
                });
            }
        } catch (JSONException e) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Voice handling is off while paused and is registered again in onResume.
        voiceHandler.unregister();
        if (audioFragmentHost != null) {
            audioFragmentHost.onPause();
        }
    }

    @Override
    public void onReloadData() {
        // Without a connection, nothing is reloaded.
        if (AndroidUtils.isNetworkConnected(getApplicationContext())) {
            webFragment.reloadPage();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Asks the page to redraw when the activity comes back from the stopped state.
        if (webFragment.getWebView() != null) {
            webFragment.getWebView().sendMessageWithCallback("refreshUI", null, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        voiceHandler.register();
        if (audioFragmentHost != null) {
            audioFragmentHost.onResume();
        }
        // Pushes the current audio to the page, then schedules the delayed indicator refresh.
        notifyCurrentAudio();
        refreshPlayIndicator();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebRefreshEvent(IntSet event) {
        int webRefreshEvent = 2;
        // Reacts only when the set contains 2. Other values are ignored.
        if (event.contains(webRefreshEvent)) {
            refreshWebUI();
        }
    }

    private void refreshWebUI() {
        if (webFragment.getWebView() != null) {
            webFragment.getWebView().sendMessageWithCallback("refreshUI", null, null);
        }
    }

    /**
     * The tag holds the event name that onBackPressed sends to the page. An empty target hides the
     * button and clears the tag, so back presses stop sending events.
     */
    private void updateBackButton(String target) {
        if (TextUtils.isEmpty(target)) {
            mIvBackBtn.setVisibility(View.INVISIBLE);
            mIvBackBtn.setTag(null);
        } else {
            mIvBackBtn.setVisibility(View.VISIBLE);
            mIvBackBtn.setTag(target);
        }
    }

    /**
     * A String tag is passed to the fragment's handleShareRequest. A missing or non-String tag
     * passes null.
     */
    private void onRightTextClick(View v) {
        if (webFragment != null) {
            String msg = null;
            if (rightTextView.getTag() != null && rightTextView.getTag() instanceof String) {
                msg = (String) rightTextView.getTag();
            }
            webFragment.handleShareRequest(msg);
        }
    }


    @Override
    public void setRightLabel(String label, String color, String eventName) {
        if (rightTextView != null) {
            if (!TextUtils.isEmpty(label)) {
                rightTextView.setText(label);
                rightTextView.setVisibility(View.VISIBLE);
                if (rightImageView != null) {
                    rightImageView.setVisibility(View.GONE);
                }
                try {
                    rightTextView.setTextColor(Color.parseColor(color));
                } catch (Exception e) {

                }
                // eventName is kept as the tag and passed to onMenuAction when the text is tapped.
                rightTextView.setTag(eventName);
            } else {
                rightTextView.setVisibility(View.GONE);
            }
        }

    }



    /**
     * For type 1, the status bar is drawn over the content (see applyStatusBarStyle), so the title
     * bar and error view are moved down. For example, a 72 px status bar and a 144 px title height
     * give the error view a 216 px top margin. The static AsrUtil.scene is shared, so the activity
     * created last sets it.
     */
    private void initView() {
        if (webviewType == 1) {
            if (mTitleBar != null) {
                ((ViewGroup.MarginLayoutParams) mTitleBar.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(getApplicationContext());
            }
            if (mIvBackBtn != null) {
                mIvBackBtn.setImageResource(CoreDrawableIds.settings_toolbar_navigation_withbg);
            }
            if (mErrorView != null) {
                ((ViewGroup.MarginLayoutParams) mErrorView.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(getApplicationContext()) + getResources().getDimensionPixelSize(DimenRes.core_common_title_height);
            }
        }
        if (audioType == 0) {
            AsrUtil.scene = "musiclistdetails";
        } else {
            AsrUtil.scene = "audiolistdetails";
        }
    }

    /**
     * Same as onRightTextClick, but reads the tag that setRightImage stored on the image.
     */
    private void onRightImageClick(View v) {
        if (webFragment != null) {
            String msg = null;
            if (rightImageView.getTag() != null && rightImageView.getTag() instanceof String) {
                msg = (String) rightImageView.getTag();
            }
            webFragment.handleShareRequest(msg);
        }
    }

    /**
     * For example, type 0 and index 3 send {"index":3,"type":0} to the page as notifyAudioIndex.
     */
    private void notifyAudioIndex(int type, int index) {
        try {
            JSONObject temp = new JSONObject();
            temp.put("index", index);
            temp.put("type", type);
            String data = temp.toString();
            webFragment.getWebView().sendMessageWithCallback("notifyAudioIndex", new JSONObject(data), (Object jsData) -> {
            });
        } catch (JSONException e) {

        }
    }

    /**
     * Nothing is sent when there is no controller or the current item id is empty. The sticky post
     * reaches subscribers that register later, and it also reaches this activity's own
     * onDeviceConnectBarEvent, which sends the same message again.
     */
    private void notifyCurrentAudio() {
        AudioPlayerController mediaPlayerController = Skeleton.getInstance().generateServiceInstance(AudioPlayerController.class);
        if (mediaPlayerController == null) {
            return;
        }
        AudioBean audioBean = mediaPlayerController.getCurrentAudio();
        boolean isPlaying = audioBean.isPlaying;
        String audioItemId = audioBean.audioItemId;
        if (!TextUtils.isEmpty(audioItemId)) {
            // replace removes every occurrence, not just a leading one. For example, "QQ_555"
            // becomes "555", and "QQ_1QQ_2" becomes "12".
            if (audioItemId.startsWith("QQ_")) {
                audioItemId = audioItemId.replace("QQ_", "");
            }
        } else {
            return;
        }
        try {
            // Status 0 means playing and 1 means not playing. For example, a paused "555" sends
            // {"status":1,"audioItemId":"555"}.
            String data = "{\"status\": " + (isPlaying ? 0 : 1) + ",\"audioItemId\": \"" + audioItemId + "\"} ";
            EventBus.getDefault().postSticky(new BooleanTextEvent(isPlaying, audioItemId));
            //当前播放的音乐切换要通知到h5
            webFragment.getWebView().sendMessageWithCallback("notifyCurrentAudioId", new JSONObject(data), (Object jsData) -> {
                AudioLog.audioWarn(TAG, "data " + jsData);
            });
        } catch (JSONException e) {
            AudioLog.audioWarn(TAG, "JSONException " + e.toString());
        }
    }

    /*
     * 发送自定义用户交互给h5
     * */
    private void notifyCustomInteraction(String query) {
        // JSONObject.put escapes the text, so unlike the hand-built strings above, any query text
        // is accepted.
        try {
            JSONObject temp = new JSONObject();
            temp.put("query", query);
            String data = temp.toString();
            webFragment.getWebView().sendMessageWithCallback("notifyCustomUserInteraction", new JSONObject(data), new JsCallback() {
                @Override
                public void onResult(Object jsData) {

                }
            });
        } catch (JSONException e) {
            Log.i(TAG, "JSONException " + e.toString());
        }
    }

    /*
     * 发送录制结果给H5,用于通知H5内部VoicePrint已经录制完成
     * */
    private void notifyVoicePrintRecordResult(String cuid, String userProfileId, String result) {
        // JSONObject.put with a null value removes the key, so missing result extras simply leave
        // that field out of the message.
        try {
            JSONObject temp = new JSONObject();
            temp.put("cuid", cuid);
            temp.put("userProfileId", userProfileId);
            temp.put("result", result);
            String data = temp.toString();
            Logger.t(TAG).i("notifyVoicePrintRecordResult, data:" + data);
            webFragment.getWebView().sendMessageWithCallback("notifyVoicePrintRecordResult", new JSONObject(data), new JsCallback() {
                @Override
                public void onResult(Object jsData) {
                }
            });
        } catch (JSONException e) {

        }
    }

    @Override
    public List<String> getSearchWords() {
        return webFragment.getQueryList();
    }

    /**
     * Level 1 shows the play indicator. Any other value hides it and attaches the audio panel.
     */
    @Override
    public void setLevel(int level) {
        if (level == 1) {
            mPlayImage.setVisibility(View.VISIBLE);
        } else {
            mPlayImage.setVisibility(View.GONE);
            updateAudioPanel();
        }
    }

    @Override
    public void setVisible(boolean isVip) {
        // The VIP flag turns the voice handler's user interaction on or off.
        if (isVip) {
            voiceHandler.setUserInteractionEnabled(true);
        } else {
            voiceHandler.setUserInteractionEnabled(false);
        }
    }

    @Override
    public void setFlag(boolean toggle) {
        // The padding changes only when the host handles the call. It is set to 45 dp while toggle
        // is true so the panel doesn't cover the page, and to 0 otherwise.
        if (audioFragmentHost != null && audioFragmentHost.handleBackPress(toggle)) {
            ViewGroup rootView = findViewById(ViewIds.root_layout);
            if (rootView != null) {
                rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), toggle ? ScreenUtils.dp2px(this, 45.0F) : 0);
            }
        }
    }

    @Override
    public boolean isIndexSelectable() {
        return true;
    }

    @Override
    public void showCommentInput(String title) {
        // Empty titles are ignored, so an empty title never reaches the comment controller.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        commentController.applyConfig(title);
    }

    @Override
    public void playByName(String query) {
        // The query is forwarded to the page as a custom user interaction.
        notifyCustomInteraction(query);
    }

    @Override
    public void removeFavorite(int progress) {
        if (mIvBackBtn == null) {
            return;
        }
        // Clear the back target tag before switching the icon
        mIvBackBtn.setTag(null);
        // 1 selects the dark back icon and 2 the white one. Any other value keeps the current
        // image, but the tag is still cleared.
        if (progress == 1) {
            mIvBackBtn.setImageResource(CoreDrawableIds.common_ui_icon_titlebar_back);
        } else if (progress == 2) {
            mIvBackBtn.setImageResource(CoreDrawableIds.common_ui_icon_titlebar_back_white);
        }
    }

    @Override
    public void fullScreen(Activity activity) {
        // Only type 0 goes full screen. Type 1 keeps its own status bar handling.
        if (webviewType == 0) {
            super.fullScreen(activity);
        }
    }

    /**
     * Type 0 is left untouched. Other types get a transparent status bar with the layout extended
     * beneath it. The version check is there because setStatusBarColor exists only from API 21.
     */
    private void applyStatusBarStyle(int webviewType) {
        if (webviewType == 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The first three branches deliver a result to the page's chooser and then clear
        // fileCallback. A cancelled pick delivers null. Each of them requires fileCallback to be
        // set.
        if (requestCode == TYPE_FILE_REQUEST_CODE && fileCallback != null) {
            Uri[] results = null;
            if (resultCode == RESULT_OK && intent != null) {
                String dataString = intent.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            fileCallback.onReceiveValue(results);
            fileCallback = null;
        } else if (requestCode == TYPE_CAMERA_REQUEST_CODE && fileCallback != null) {
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                // The picture address comes from the helper's stored capture Uri, not from the
                // returned intent.
                Uri fileUrl = fileChooserHelper.getCaptureUri();
                hasCaptureCache = true;
                if (fileUrl != null) {
                    results = new Uri[]{fileUrl};
                }
            }
            fileCallback.onReceiveValue(results);
            fileCallback = null;
        } else if (requestCode == 5 && fileCallback != null) {
            Uri[] results = null;
            if (resultCode == RESULT_OK && intent != null) {
                // This branch reads the picked item from intent.getData().
                Uri uri = intent.getData();
                if (null != uri) {
                    results = new Uri[]{uri};
                }
            }
            fileCallback.onReceiveValue(results);
            fileCallback = null;
        } else if (requestCode == TYPE_GALLERY_REQUEST_CODE) {
            if (resultCode == RESULT_OK && intent != null) {
                final String singleFilePath = intent.getStringExtra("singleResult");
                if (singleFilePath != null) {
                    File file = new File(singleFilePath);
                    uploadFile(file);
                }
            }
        } else if (requestCode == TYPE_CAMERA_UPLOAD_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                File fileUrl = fileChooserHelper.getTempFile();
                hasCaptureCache = true;
                if (fileUrl != null && fileUrl.isFile()) {
                    uploadFile(fileUrl);
                    AudioLog.audioWarn(TAG, "TYPE_CAMERA_UPLOAD_REQUEST_CODE dataString " + fileUrl.toString());
                }
            }
        } else if (requestCode == TYPE_VOICE_PRINT_REQUEST_CODE) {
            // Voice print recording completed
            if (resultCode == RESULT_OK) {
                String cuid = intent.getStringExtra("cuid");
                String userProfileId = intent.getStringExtra("userProfileId");
                String result = intent.getStringExtra("result");
                // Forwards the recorded voice-print result to the page.
                notifyVoicePrintRecordResult(cuid, userProfileId, result);
            }
        }
    }

    /**
     * The pending callback is taken and cleared before loading, so a later selectImageUpload gets
     * its own callback. For example, {"data":{"url":"x"}} sets currentUrl to x and answers 0, and
     * the page receives {"status":0,"url":"x"}. A response without data.url still answers 0, with
     * no url.
     */
    private void uploadFile(File file) {
        FileLoader loader = Skeleton.getInstance().generateServiceInstance(FileLoader.class);
        if (null == loader || null == file) {
            return;
        }
        // The page's selectImageUpload gets its answer once the server has answered: status 0 with the address
        // the server gave the picture, or 1 when the upload failed.
        ValueCallback<Integer> answer = pendingCallback;
        pendingCallback = null;
        loader.load(file, new LoadCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    currentUrl = new JSONObject(response).getJSONObject("data").getString("url");
                } catch (JSONException e) {
                    currentUrl = null;
                }
                if (answer != null) {
                    answer.onReceiveValue(0);
                }
            }

            @Override
            public void onFail(int statusCode, Throwable t) {
                currentUrl = null;
                if (answer != null) {
                    answer.onReceiveValue(1);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The page's back event is sent first whenever a tag is set, whatever the later steps
        // decide.
        if (mIvBackBtn != null && webFragment != null && mIvBackBtn.getTag() != null) {
            Object obj = mIvBackBtn.getTag();
            if (obj instanceof String) {
                String msg = (String) obj;
                webFragment.sendMessageWithCallback(msg, null, null);
            }
        }
        // A focused comment input uses up the press.
        if (commentController.clearInputFocus()) {
            return;
        }
        // Web history is stepped back before the activity can leave.
        if (webFragment != null && webFragment.getWebView() != null && webFragment.getWebView().canGoBack()) {
            KeyboardUtils.hideKeyboard(webFragment.getWebView());
            webFragment.getWebView().goBack();
        } else if (!backIconLoaded) {
            if (backToMain) {
                ARouter.getInstance().build("/app/MainActivity").navigation();
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void setLeftImage(String image, String eventName) {
        // Calls that arrive after the activity starts finishing are dropped.
        if (mIvBackBtn == null || isFinishing() || isDestroyed()) {
            return;
        }
        // The image and the event name are both needed. If either is missing, the back button is
        // hidden and its tag cleared.
        if (TextUtils.isEmpty(image) || TextUtils.isEmpty(eventName)) {
            updateBackButton(null);
            return;
        }
        updateBackButton(eventName);
        Glide.with(this).load(image).into(mIvBackBtn);
        backIconLoaded = true;
    }

    /**
     * The label is rendered into a bitmap with text size 15 × density px. For example, density 3
     * gives 45 px. An invalid color hides the button instead of drawing the label.
     */
    @Override
    public void setLeftLabel(String label, String color, String eventName) {
        if (mIvBackBtn == null || isFinishing() || isDestroyed()) {
            return;
        }
        if (TextUtils.isEmpty(label) || TextUtils.isEmpty(eventName)) {
            updateBackButton(null);
            return;
        }
        int textColor;
        try {
            textColor = Color.parseColor(color);
        } catch (Exception e) {
            updateBackButton(null);
            return;
        }
        updateBackButton(eventName);
        float density = getResources().getDisplayMetrics().density;
        Bitmap bitmap = ColorTextUtils.createTextBitmap(label, textColor, 15 * density, density);
        mIvBackBtn.setImageBitmap(bitmap);
        backIconLoaded = true;
    }

    @Override
    public void showMiniPlayer(int status) {

    }

    /*
     * 通知H5列表置灰
     * */
    protected void notifyListGray(int result) {
        // Sends {"type":result} as notifyListGray. onPageLoaded calls it with 1.
        try {
            JSONObject temp = new JSONObject();
            temp.put("type", result);
            String data = temp.toString();
            webFragment.getWebView().sendMessageWithCallback("notifyListGray", new JSONObject(data), new JsCallback() {
                @Override
                public void onResult(Object jsData) {
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * This replies with the status and the uploaded picture's URL. It does nothing without a callback.
     */
    private void sendStatusResponse(JsCallback callback, int status) {
        if (callback != null) {
            JSONObject temp = new JSONObject();
            try {
                temp.put("status", status);
                // A null currentUrl removes the key, so a failed upload answers {"status":1} with
                // no url field.
                temp.put("url", currentUrl);
                callback.onResult(temp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getState() {
        // Returns the audio_type extra, which is 0 by default.
        return audioType;
    }

    @Override
    public boolean isFavoriteEnabled() {
        return false;
    }

    @Override
    protected boolean isShowFloatingButton() {
        // The floating button shows only when both the base class and the launch extra allow it.
        return super.isShowFloatingButton() && showFloatingBtn;
    }

    @Override
    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public void setRightImage(String image, String eventName) {
        // A non-empty image hides the right text. An empty image hides only the image.
        if (rightImageView == null) {
            return;
        }
        if (TextUtils.isEmpty(image)) {
            rightImageView.setVisibility(View.GONE);
            return;
        }
        rightImageView.setVisibility(View.VISIBLE);
        if (rightTextView != null) {
            rightTextView.setVisibility(View.GONE);
        }
        rightImageView.setTag(null);
        // The share button uses the built-in icon. It stays visible only if the JSON in eventName
        // carries a pageType. A missing or unparsable pageType falls back to -1 and hides it. Any
        // other image is loaded as a URL.
        if (image.equals("shareBtnImg")) {
            // For example, eventName {"pageType":2} keeps the share icon visible. "abc" fails to
            // parse, leaves -1, and hides the icon.
            int pageType = -1;
            try {
                JSONObject object = new JSONObject(eventName);
                pageType = object.optInt("pageType", -1);
            } catch (Exception e) {
                Logger.t("CommonWebActivity").i("parse share button callback error");
            }
            Glide.with(BaseApplication.Companion.getInstance()).load(CoreDrawableIds.common_share_icon).into(rightImageView);
            rightImageView.setVisibility(pageType == -1 ? View.GONE : View.VISIBLE);
        } else {
            Glide.with(BaseApplication.Companion.getInstance()).load(image).into(rightImageView);
        }
        // eventName is kept as the tag and passed to onMenuAction when the image is tapped.
        rightImageView.setTag(eventName);
    }

    /**
     * Messages with null data or an empty name, or sent while the fragment or its web view is
     * missing, are silently dropped.
     */
    public void sendToWeb(String url, JSONObject data) {
        if (data != null && !TextUtils.isEmpty(url) && webFragment != null && webFragment.getWebView() != null) {
            webFragment.getWebView().sendMessageWithCallback(url, data, null);
        }
    }

    /**
     * Both cuid and userProfileId are needed, otherwise nothing opens. Missing optional fields
     * default to "", 0 or false. The screen is opened for a result, so its answer returns through
     * onActivityResult with the voice-print code. Unparsable JSON is ignored.
     */
    @Override
    public void showVoicePrintDetail(String json) {
        Logger.t("CommonWebActivity").i("showVoicePrintDetail, msg:" + json);

        try {
            JSONObject data = new JSONObject(json);
            if (data.has("cuid") && data.has("userProfileId")) {
                String cuid = data.getString("cuid");
                String userProfileId = data.getString("userProfileId");
                String userName = data.optString("userName");
                String recordDesc = data.optString("recordDesc");
                int userType = data.optInt("userType");
                boolean isCurrentUser = data.optBoolean("isCurrentUser");
                ARouter.getInstance().build("/voiceprint/VoicePrintActivity")
                        .withString("cuid", cuid)
                        .withString("userProfileId", userProfileId)
                        .withString("userName", userName)
                        .withString("recordDesc", recordDesc)
                        .withInt("userType", userType)
                        .withBoolean("isCurrentUser", isCurrentUser)
                        .navigation(this, TYPE_VOICE_PRINT_REQUEST_CODE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void playAt(int audioType, int selectIndex) {
        // Forwards the chosen index to the page as notifyAudioIndex.
        notifyAudioIndex(audioType, selectIndex);
    }

    @Override
    public void selectImageUpload(String data, JsCallback callback) {

        // Replaces any earlier pending callback. The page is answered only after a gallery or
        // camera pick has been uploaded. Choosing cancel leaves this callback pending until the
        // next upload.
        pendingCallback = status -> {
            sendStatusResponse(callback, status);
        };
        ImagePickDialog dialog = new ImagePickDialog(this, new ImagePickDialog.ImagePickListener() {
            @Override
            public void onGallery() {
                AudioLog.audioWarn(TAG, "onGallery");
                fileChooserHelper.pickAlbumImage(CommonWebActivity.this, TYPE_GALLERY_REQUEST_CODE);
            }

            @Override
            public void onCamera() {
                AudioLog.audioWarn(TAG, "onCamera");
                fileChooserHelper.startCapture(CommonWebActivity.this, TYPE_CAMERA_UPLOAD_REQUEST_CODE);
            }

            @Override
            public void onCancel() {
                AudioLog.audioWarn(TAG, "onCancel");
            }

        });
        dialog.show();
    }

    /**
     * Wires the page and chrome listeners into the fragment, then the click handlers for the
     * right-hand views. It runs after those views are found in onCreate, so they are already set
     * when checked.
     */
    protected void setupWebListeners() {
        webFragment.setPageListener(new BridgeWebView.PageListener() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // Each new page must set its own left icon or label again.
                backIconLoaded = false;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // The error view is shown, and errorShown tells the following onPageFinished to
                // keep it.
                mErrorView.setState(3);
                errorShown = true;
                backIconLoaded = false;
            }

            @Override
            public BridgeWebView.LoadingWebStatus shouldOverrideUrl(WebView webview, String url) {
                // Returns the same status for every URL.
                return BridgeWebView.LoadingWebStatus.STATUS_FALSE;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Only the first finished page is timed, and only when the network is ready. Wi-Fi
                // and other networks log different events. A URL outside the excluded host adds
                // one more event, so on Wi-Fi with any other host, two events are logged.
                if (!pageFinishedLogged) {
                    pageFinishedLogged = true;
                    if (NetworkUtil.isNetworkReady()) {
                        long time = System.currentTimeMillis() - startTime;

                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("time", String.valueOf(time));
                        if (NetworkUtil.isWifi()) {
                            if (url != null && !url.contains("dumall.baidu.com")) {
                                StatisticsUtil.logEvent("a0000000095", hashMap);
                            }
                            StatisticsUtil.logEvent("a0000000093", hashMap);
                        } else {
                            if (url != null && !url.contains("dumall.baidu.com")) {
                                StatisticsUtil.logEvent("a0000000094", hashMap);
                            }
                            StatisticsUtil.logEvent("a0000000092", hashMap);
                        }
                        Logger.t(TAG).i("onPageFinishedLis time:" + time);
                    }
                }
                // A load error keeps the error view for one finish. Otherwise the view is reset.
                if (errorShown) {
                    errorShown = false;
                } else {
                    mErrorView.setState(0);
                }
                // For example, a page reached by following a link shows the close button unless
                // hiddenCloseFork is set.
                boolean showCloseBtn = !hiddenCloseFork && webView.canGoBack();
                updateCloseBtnVisibility(showCloseBtn);
                onPageLoaded(webView, url);
            }
        });
        webFragment.setChromeClientListener(new BridgeChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                // A fixed title ignores every page title.
                if (titleFixed) {
                    return;
                }
                // Titles containing that host text are blanked. setTitleName then applies the
                // empty title.
                if (title.contains("baidu.com")) {
                    title = "";
                }
                if (webviewType == 0) {
                    setTitleName(title);
                } else {
                    // Type 1 draws its title over the page, so the text is set to white.
                    setTitleName(title);
                    mTvTitle.setTextColor(Color.WHITE);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // An unanswered chooser callback can block later chooser requests in WebView, so
                // any old one is answered with null first.
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }

                if (fileChooserParams == null) {
                    // Returning false tells WebView this call didn't handle the chooser.
                    return false;
                }

                fileCallback = filePathCallback;

                // Subclasses can change how the chooser is started through launchFileChooser.
                launchFileChooser(fileChooserParams);
                return true;
            }
        });

        if (rightTextView != null) {
            rightTextView.setOnClickListener(v -> onRightTextClick(v));
        }
        if (rightImageView != null) {
            rightImageView.setOnClickListener(v -> onRightImageClick(v));
        }
    }

    protected void launchFileChooser(WebChromeClient.FileChooserParams fileChooserParams) {
        // The helper's activity results come back through onActivityResult to fileCallback.
        fileChooserHelper.onShowFileChooser(CommonWebActivity.this, fileChooserParams);
    }

    /**
     * update play panel
     */
    @Override
    public void onPageReset() {
        updateAudioPanel();
    }

    /**
     * Attaches the panel into the content frame, resumes it, and pads the root 45 dp at the bottom
     * so the page isn't covered. Without a host, nothing changes.
     */
    protected void updateAudioPanel() {
        if (audioFragmentHost != null) {
            audioFragmentHost.attachTo(this, findViewById(ViewIds.fl_content));
            audioFragmentHost.onResume();
            ViewGroup rootView = findViewById(ViewIds.root_layout);
            if (rootView != null) {
                rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), ScreenUtils.dp2px(this, 45.0F));
            }
        }
    }

    protected void onPageLoaded(WebView webview, String url) {
        // Runs after every finished page. It restores the status bar style, greys the page's list
        // when toggleFavorite(true) returns true, and hands the URL to the privacy handler.
        applyStatusBarStyle(webviewType);
        AudioPlayerController audioPlayerController = Skeleton.getInstance().generateServiceInstance(AudioPlayerController.class);
        if (audioPlayerController != null && audioPlayerController.toggleFavorite(true)) {
            notifyListGray(1);
        }
        privacyUrlHandler.handleChildPrivacyUrl(url);
    }

    @Override
    public boolean isReady() {
        // The page's ready state follows the member service's VIP state.
        return Skeleton.getInstance().generateServiceInstance(MemberService.class).isVip();
    }

    @Override
    public boolean enableNetworkErrorView() {
        // The error views are enabled only while the fragment reports it is online. Without a
        // fragment, they stay enabled.
        if (webFragment != null) {
            return webFragment.isOnline();
        }
        return true;
    }

    @Override
    public boolean enableLoadDataErrorView() {
        if (webFragment != null) {
            return webFragment.isOnline();
        }
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // The animation passed in the extras is applied only when one was given.
        if (finishAnim != defaultFinishAnim) {
            overridePendingTransition(finishAnim, AnimResources.core_page_stay);
        }
    }

    @Override
    protected int getContentLayoutId() {
        // Type 1 uses a plain frame layout so the page lies beneath the title bar. Other types use
        // the base layout.
        if (1 == webviewType) {
            return CoreLayoutIds.common_frame_layout;
        } else {
            return super.getContentLayoutId();
        }
    }
}
