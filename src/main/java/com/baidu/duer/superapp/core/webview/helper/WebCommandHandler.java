/*
 * Carries out commands sent from a web page as JSON, reading the content object and branching on
 * its type. UiClickedCommand plays a URL on the target device through AudioPlayerClient and the
 * AudioPlayerController service, then reports a status code to the JavaScript callback.
 * DlpMessageCommand forwards a text message to a GeneralDevice through MessageSender. PlayCommand
 * asks the page to reset. The target device is looked up by deviceId and clientId when both are
 * non-empty, and is otherwise the selected device. Any exception ends the command silently.
 */
package com.baidu.duer.superapp.core.webview.helper;

import android.text.TextUtils;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.message.MessageSender;
import com.baidu.duer.superapp.core.audio.AudioPlayerClient;
import com.baidu.duer.superapp.core.webview.WebBridgeCallback;
import com.baidu.duer.superapp.task.TaskCallback;
import com.baidu.duer.superapp.service.audio.AudioPlayerController;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.duer.superapp.di.VoiceManager;
import com.baidu.duer.webview.JsCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * web command handler
 */

public class WebCommandHandler {

    /**
     * Looks up the device the same way handleCommand does and returns true only when its
     * connection state equals 2; an unknown device counts as not connected.
     */
    private boolean isDeviceConnected(String deviceId, String clientId) {
        BaseDevice device;
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(clientId)) {
            device = DeviceConnectionManager.getInstance().findDevice(deviceId, clientId);
        } else {
            device = DeviceConnectionManager.getInstance().getSelectedDevice();
        }
        if (device != null) {
            if (device.getConnectionState() == 2) {
                return true;
            }
        }
        return false;
    }

    public void handleCommand(String deviceId, String clientId, final String command, final JsCallback callback, final WebBridgeCallback webBridgeCallback) {
        try {
            JSONObject data = new JSONObject(command);
            // getJSONObject throws when content is missing or not an object, and the catch below
            // turns that into a silent return.
            JSONObject content = data.getJSONObject("content");
            if (content != null && content.has("type")) {
                String type = content.getString("type");
                if ("UiClickedCommand".equals(type)) {
                    // Without a url key the click is ignored; with an empty url, the else branch
                    // further down runs instead.
                    if (!content.has("url")) {
                        return;
                    }
                    String url = content.optString("url");
                    boolean isOpenPlayer = content.optBoolean("isOpenPlayer", true);
                    boolean withNewDialogRequestId = content.optBoolean("withNewDialogRequestId");
                    if (!TextUtils.isEmpty(url)) {
                        // Flags come from plain substring tests. A url containing audio_music and
                        // neither recommend nor query?q= calls playUrl with isSearchMusic true,
                        // and the command stops if playUrl returns false. A recommend or query?q=
                        // url skips that check.
                        boolean isSearchMusic = url.contains("audio_music");
                        boolean isSearchMusicBy3P = url.contains("recommend");
                        boolean isQueryUrl = url.contains("query?q=");
                        if (!isQueryUrl && !isSearchMusicBy3P) {
                            if (!AudioPlayerClient.getInstance().playUrl(deviceId, clientId, true, isSearchMusic)) {
                                return;
                            }
                        }
                        // When isNeedTakeUiControl is present and false, local playback stops and
                        // the web view is hidden before play is issued.
                        if (content.has("isNeedTakeUiControl")) {
                            boolean isNeedTakeUiController = content.optBoolean("isNeedTakeUiControl");
                            if (!isNeedTakeUiController) {
                                VoiceManager.getInstance().getEngine().stopPlayback();
                                if (webBridgeCallback != null) {
                                    webBridgeCallback.setVisible(false);
                                }
                            }
                        }

                        // isOpenPlayer defaults to true and withNewDialogRequestId to false when
                        // absent.
                        Skeleton.getInstance().generateServiceInstance(AudioPlayerController.class).play(deviceId, clientId, url, false, isOpenPlayer, true, withNewDialogRequestId);
                        // Whenever the key is present, whether true or false, the web view is
                        // shown again after play, undoing the hide above.
                        if (content.has("isNeedTakeUiControl")) {
                            if (webBridgeCallback != null) {
                                webBridgeCallback.setVisible(true);
                            }
                        }
                        if (callback != null) {
                            int status;
                            // The status reflects conditions after play was issued, not the
                            // outcome of play. It is -1 without network (url is non-empty here),
                            // -2 when the device is not connected, and 0 otherwise. The callback
                            // receives text such as {"status":"-2"}.
                            if (TextUtils.isEmpty(url) || !AndroidUtils.isNetworkConnected(BaseApplication.Companion.getAppContext())) {
                                status = -1;
                            } else if (!isDeviceConnected(deviceId, clientId)) {
                                status = -2;
                            } else {
                                status = 0;
                            }

                            Map<String, String> map = new HashMap<>();
                            map.put("status", String.valueOf(status));
                            callback.onResult(new JSONObject(map).toString());
                        }
                    } else {
                        // An empty url only calls playUrl with isSearchMusic false, and the
                        // callback is not called.
                        AudioPlayerClient.getInstance().playUrl(deviceId, clientId, true, false);
                    }
                } else if ("DlpMessageCommand".equals(type)) {
                    //透传消息
                    BaseDevice device;
                    if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(clientId)) {
                        device = DeviceConnectionManager.getInstance().findDevice(deviceId, clientId);
                    } else {
                        device = DeviceConnectionManager.getInstance().getSelectedDevice();
                    }
                    String message = content.optString("message");
                    if (!TextUtils.isEmpty(message)) {
                        if (device != null) {
                            // A TaskCallback with no overrides is made only when a JS callback
                            // exists; callback itself is not invoked in this branch.
                            TaskCallback taskCallback = null;
                            if (callback != null) {
                                taskCallback = new TaskCallback() {
                                };
                            }
                            // Only a GeneralDevice is sent the message; other device kinds, a
                            // missing device and an empty message send nothing.
                            if (device instanceof GeneralDevice) {
                                MessageSender.send((GeneralDevice) device, message, taskCallback);
                            }

                        }
                    }
                } else if ("PlayCommand".equals(type)) {
                    boolean isPlayer = content.optBoolean("isPlayer");
                    // PlayCommand resets the page only when isPlayer is true and a bridge callback
                    // exists.
                    if (isPlayer && webBridgeCallback != null) {
                        webBridgeCallback.onPageReset();
                    }
                }
            }
        } catch (Exception e) {
            // Parse errors and any runtime exception end the command without calling callback.
            return;
        }
    }
}
