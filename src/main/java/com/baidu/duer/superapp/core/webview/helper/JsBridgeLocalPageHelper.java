/*
 * Turns a JavaScript request from a web page into opening a native page or calling an app service.
 * openLocalPageFromJS reads the schemeUrl field of the JSON param, parses it as a Uri and picks a
 * target from its page query parameter. Each private method serves one target in one of four ways:
 * routing to an ARouter path, calling a service looked up through Skeleton, dispatching a scheme
 * URL, or posting an EventBus event. A URL that matches none of the cases goes to SchemeDispatcher
 * unchanged. The helper keeps no state between calls.
 */
package com.baidu.duer.superapp.core.webview.helper;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.iqiyi.IqiyiBridge;
import com.baidu.duer.superapp.core.iqiyi.ProgressCallback;
import com.baidu.duer.superapp.core.log.AudioLog;
import com.baidu.duer.superapp.core.scheme.SchemeDispatcher;
import com.baidu.duer.superapp.core.webview.WebBridgeCallback;
import com.baidu.duer.superapp.core.webview.WebViewAction;
import com.baidu.duer.superapp.event.EventSink;
import com.baidu.duer.superapp.file.FileLoader;
import com.baidu.duer.superapp.progress.ProgressListener;
import com.baidu.duer.superapp.service.audio.AudioPlayerController;
import com.baidu.dueros.common.Logger;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开应用内原生页面的 JS 通道帮助类
 *
 */

public class JsBridgeLocalPageHelper {

    /**
     * 打开应用内页面
     *
     * @param param    参数
     * @param activity 当前Activity
     */
    public void openLocalPageFromJS(String param, Activity activity, WebBridgeCallback webBridgeCallback) {
        // Only a JSONException from parsing param is caught. A missing or empty schemeUrl reads as
        // empty text, so the call does nothing.
        try {
            JSONObject jsonObject = new JSONObject(param);
            String url = jsonObject.optString("schemeUrl");
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    // The page query parameter selects the target: for
                    // ...?page=video_detail&interface=abc, the chain reaches openVideoDetail with
                    // abc.
                    String pathSegment = uri.getQueryParameter("page");
                    if (TextUtils.equals("openQQMusicLogin", pathSegment)) {
                        String type = uri.getQueryParameter("type");
                        // Without an activity, the QQ Music request is dropped silently.
                        if (activity != null) {
                            openQQMusicLogin(activity, type);
                        }
                    } else if (TextUtils.equals("openiqiyi", pathSegment)) {
                        openIqiyiLogin(webBridgeCallback);
                    } else if (TextUtils.equals("openQQMusicDetail", pathSegment)) {
                        ARouter.getInstance().build("/qplay/MusicAccountActivity").navigation();
                    } else if (url.contains("open_swan_app")) {
                        // The link query parameter is passed as the first argument to emit, and is
                        // null when absent.
                        String appId = uri.getQueryParameter("link");
                        EventSink sink = Skeleton.getInstance().generateServiceInstance(EventSink.class);
                        if (sink != null) {
                            sink.emit(appId, null, true);
                        }
                    }else if (TextUtils.equals("openFishCall", pathSegment)) {
                        // openFishCall reports progress 0 and openDirectlyFishCall reports 1 to
                        // the ProgressListener service, when one is available.
                        ProgressListener l = Skeleton.getInstance().generateServiceInstance(ProgressListener.class);
                        if(l!=null){
                            l.onProgress(0);
                        }
                    }else if (TextUtils.equals("openDirectlyFishCall", pathSegment)) {
                        ProgressListener l = Skeleton.getInstance().generateServiceInstance(ProgressListener.class);
                        if(l!=null){
                            l.onProgress(1);
                        }
                    } else if (TextUtils.equals("chatmessagelist", pathSegment)) {
                        openChatMessageList();
                    } else if (TextUtils.equals("ttsstory", pathSegment)) {
                        openTtsStory();
                    } else if (TextUtils.equals("video_detail", pathSegment)) {
                        String interfaceName = uri.getQueryParameter("interface");
                        openVideoDetail(interfaceName);
                    } else if (TextUtils.equals("TimekeeperSetting", pathSegment)) {
                        openTimekeeperSetting();
                    } else if (TextUtils.equals("NightModePage", pathSegment)) {
                        openNightModePage();
                    } else if (TextUtils.equals("kugou_login", pathSegment)) {
                        String action = uri.getQueryParameter("action");
                        String isBindPhoneNumber = uri.getQueryParameter("isBindPhoneNumber");
                        handleKuGouLogin(action, isBindPhoneNumber);
                    } else {
                        // Any other URL, including one without a page parameter, is dispatched as
                        // a whole.
                        SchemeDispatcher.getInstance().dispatch(url);
                    }
                }
            }
        } catch (JSONException e) {
            // The failure is only logged; nothing is reported back to the page.
            AudioLog.audioWarn("JSBridgeOpenLocalPagerHelper", "openLocalPageFromJS JSONException=" + e.toString());
        }
    }

    /**
     * 打开QQ音乐SDK的授权页面
     */
    private void openQQMusicLogin(Activity activity, String type) {
        // type comes straight from the URL and is null when absent; nothing happens if no
        // AudioPlayerController service is available.
        AudioPlayerController audioPlayerController = Skeleton.getInstance().generateServiceInstance(AudioPlayerController.class);
        if (audioPlayerController != null) {
            audioPlayerController.playFromPage(activity, type);
        }
    }

    /**
     * 本地页面打开iqiyi登陆
     */
    private void openIqiyiLogin(WebBridgeCallback webBridgeCallback) {
        // Loading uses the application context and an empty ProgressCallback, so no progress or
        // result reaches the page.
        IqiyiBridge iqiyiBridge = Skeleton.getInstance().generateServiceInstance(IqiyiBridge.class);
        if (iqiyiBridge != null) {
            iqiyiBridge.loadPoster(BaseApplication.Companion.getAppContext(), new ProgressCallback() {
            });
        }
    }

    private void openChatMessageList() {
        // Opens the speaker page in the MessageChat scene for the selected device, and does
        // nothing without one. nativeProps becomes
        // {"payLoad":{"deviceId":<sn>,"clientId":<clientId>}}, so the device serial number is used
        // as deviceId.
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (device == null) {
            return;
        }
        Bundle bundle = new Bundle();
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            jsonObject.put("deviceId", device.getSn());
            jsonObject.put("clientId", device.getClientId());

            org.json.JSONObject jsonNative = new org.json.JSONObject();
            jsonNative.put("payLoad", jsonObject);

            bundle.putString("nativeProps", jsonNative.toString());
            bundle.putString("defaultScene", "MessageChat");
            ARouter.getInstance().build("/xiaoduspeaker/SpeakerActivity").with(bundle).navigation();
        } catch (org.json.JSONException e) {
            // A JSON error prints its stack trace and skips navigation.
            e.printStackTrace();
        }

    }

    private void openVideoDetail(String url) {
        // Opens the speaker page in the VideoDetail scene with nativeProps holding the interface
        // value. If that value is null, org.json's put removes the key and nativeProps is {}.
        Bundle bundle = new Bundle();
        bundle.putString("defaultScene", "VideoDetail");
        try {
            JSONObject jsonNativeProps = new JSONObject();
            jsonNativeProps.put("interface", url);
            bundle.putString("nativeProps", jsonNativeProps.toString());
            ARouter.getInstance().build("/xiaoduspeaker/SpeakerActivity").with(bundle).navigation(BaseApplication.Companion.getAppContext());
        } catch (JSONException e) {
            Logger.i("JSONException " + e.toString());
        }
    }

    private void openTtsStory() {
        // For ttsstory this only calls cancel on the FileLoader service, if one is available; no
        // page is opened.
        FileLoader fileLoader = Skeleton.getInstance().generateServiceInstance(FileLoader.class);
        if (fileLoader != null) {
            fileLoader.cancel();
        }
    }

    /**
     * 打开计时器设置页面
     */
    private void openTimekeeperSetting() {
        // Only a selected GeneralDevice proceeds. Its cuid and clientId go into the scheme URL
        // unencoded, so cuid c1 and clientId k1 give ...&deviceId=c1&clientId=k1.
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (device == null || !(device instanceof GeneralDevice)) {
            return;
        }
        GeneralDevice generalDevice = (GeneralDevice) device;
        // Unlike openChatMessageList, deviceId here is the cuid, not the serial number.
        SchemeDispatcher.getInstance().dispatch("xiaoduapp://open_flutter_page?page=TimekeeperSetting&deviceId="
                + generalDevice.getCuid() + "&clientId=" + generalDevice.getClientId());
    }

    private void openNightModePage() {
        Bundle bundle = new Bundle();
        // Only the NightModePage scene is set; no nativeProps are passed.
        bundle.putString("defaultScene", "NightModePage");
        ARouter.getInstance().build("/xiaoduspeaker/SpeakerActivity").with(bundle).navigation(BaseApplication.Companion.getAppContext());
    }

    private void handleKuGouLogin(String action, String isBindPhoneNumber) {
        com.orhanobut.logger.Logger.d("handleKuGouLogin", "action::" + action);
        // A null or empty action drops the request; isBindPhoneNumber is forwarded as given and
        // may be null.
        if (action == null || action.isEmpty()) {
            return;
        }
        // Subscribers to WebViewAction on the default EventBus handle the login from here.
        EventBus.getDefault().post(new WebViewAction(action, isBindPhoneNumber));
    }
}
