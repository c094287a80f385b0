/*
 * Keeps a process-wide map from translation mode name to TwsConfigInfo. The map is filled from
 * JSON fetched over HTTP or, when that fails, from the last good copy saved in preferences.
 * fetchConfig runs the request, and its callback calls parseConfig, which clears the map, rebuilds
 * it and renames underscore mode names through modeAliases. A body that parses is then saved under
 * a name prefixed with the caller's key. Whatever the outcome, a TwsConfigUpdatedEvent is posted
 * on the default EventBus so listeners can re-read getConfigInfo.
 */
package com.baidu.duer.superapp.device.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.dcs.util.util.SystemServiceManager;
import com.baidu.duer.superapp.core.network.SuperAppRequest;
import com.baidu.duer.superapp.network.HttpManager;
import com.baidu.duer.superapp.network.HttpResponse;
import com.baidu.duer.superapp.network.ResponseCallback;
import com.baidu.duer.superapp.network.ResponseValidator;
import com.baidu.duer.superapp.utils.PrefsHelper;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class TwsConfigManager {
    /**
     * Keyed by the normalized mode; a later entry with the same mode replaces an earlier one.
     */
    private HashMap<String, TwsConfigInfoList.TwsConfigInfo> configInfos = new HashMap<>();

    private HashMap<String, String> modeAliases = new HashMap<>();

    private static class SingletonHolder {
        private static final TwsConfigManager INSTANCE = new TwsConfigManager();
    }

    public static TwsConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns true only when the JSON holds a non-null data list. The map is cleared first, so a
     * false result leaves it empty, or partly filled if an exception stops the loop midway.
     * Example: a data entry with mode "chat_zh_en" and no ttscontrol is stored under "chat-zh-en"
     * with a default TtsControl.
     */
    private boolean parseConfig(String jsonString) {
        try {
            configInfos.clear();
            TwsConfigInfoList configInfoList = JSON.parseObject(jsonString, TwsConfigInfoList.class);
            if (configInfoList != null && configInfoList.data != null) {
                for (TwsConfigInfoList.TwsConfigInfo configInfo : configInfoList.data) {
                    if (configInfo.ttscontrol == null) {
                        configInfo.ttscontrol = new TwsConfigInfoList.TtsControl();
                    }

                    if (!TextUtils.isEmpty(configInfo.mode) && modeAliases.containsKey(configInfo.mode)) {
                        configInfo.mode = modeAliases.get(configInfo.mode);
                    }

                    configInfos.put(configInfo.mode, configInfo);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null for a mode that the last parse did not contain, including before any fetch has
     * completed.
     */
    public TwsConfigInfoList.TwsConfigInfo getConfigInfo(String mode) {
        return this.configInfos.get(mode);
    }

    /**
     * key prefixes the preferences name, so each key keeps its own cached config body.
     */
    public void fetchConfig(final String key) {
        SuperAppRequest<String> req =
                new SuperAppRequest<String>(String.class, "https://assistant.example/app/v1/client/getTwsRecognitionConfig",
                        new ResponseCallback<String>() {
                            @Override
                            public void onSuccess(@NonNull HttpResponse<String> response) {
                                boolean ret = false;
                                if (ResponseValidator.isSuccess(response)) {
                                    ret = parseConfig(response.getBody());
                                    // Only a body that parsed is cached, so a malformed response
                                    // never overwrites the last good copy.
                                    if (ret) {
                                        PrefsHelper.putValue(SystemServiceManager.getAppContext(),
                                                key + "KEY_TWS_TRANS_PARAM_CONFIGINFO", response.getBody());
                                    }
                                }

                                // Falls back to the cached body when the server reported failure
                                // or the body did not parse. If no cache exists, the map keeps its
                                // old contents after a failed response but is empty after a failed
                                // parse.
                                if (!ret) {
                                    String prevConfig = PrefsHelper.getValue(SystemServiceManager.getAppContext(),
                                            key + "KEY_TWS_TRANS_PARAM_CONFIGINFO", "");
                                    if (!TextUtils.isEmpty(prevConfig)) {
                                        parseConfig(prevConfig);
                                    }
                                }

                                EventBus.getDefault().post(new TwsConfigUpdatedEvent());
                            }

                            @Override
                            public void onFail(int errorCode, Throwable throwable) {
                                String prevConfig = PrefsHelper.getValue(SystemServiceManager.getAppContext(),
                                        key + "KEY_TWS_TRANS_PARAM_CONFIGINFO", "");
                                if (!TextUtils.isEmpty(prevConfig)) {
                                    parseConfig(prevConfig);
                                }
                                EventBus.getDefault().post(new TwsConfigUpdatedEvent());
                            }
                        });
        HttpManager.getInstance().get2(req);
    }

    private TwsConfigManager() {
        // 下发配置中的模式名为下划线形式，解析时替换成对应的短横线形式
        modeAliases.put("meeting_zh_en", "meeting-zh-en");
        modeAliases.put("meeting_en_zh", "meeting-en-zh");
        modeAliases.put("dialogue_zh_en", "dialogue-zh-en");
        modeAliases.put("dialogue_en_zh", "dialogue-en-zh");
        modeAliases.put("dialogue_zh_jp", "dialogue-zh-jp");
        modeAliases.put("dialogue_jp_zh", "dialogue-jp-zh");
        modeAliases.put("chat_zh_en", "chat-zh-en");
        modeAliases.put("chat_en_zh", "chat-en-zh");
    }
}
