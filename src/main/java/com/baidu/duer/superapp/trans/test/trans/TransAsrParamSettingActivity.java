/*
 * Test screen that shows and switches ASR settings between an online environment and two offline
 * test servers. On first open it stores the selected device's pid and key per product id, along
 * with HttpConfig's ASR url, event url and LC pid, in static fields that outlive the activity;
 * choosing online later writes them back. Each radio change writes the shared AsrParams, and for
 * some choices the device and HttpConfig statics, then redraws the text. showAsrParams both fills
 * the text and sets the radio checks from AsrParams.useTestServer, so a reopened screen reflects
 * the last choice.
 */
package com.baidu.duer.superapp.trans.test.trans;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.device.config.TwsConfigInfoList;
import com.baidu.duer.superapp.device.config.TwsConfigManager;
import com.baidu.duer.superapp.trans.TransViewIds;
import com.baidu.duer.superapp.trans.TransLayouts;
import com.baidu.duer.superapp.trans.link.AsrParams;
import com.baidu.duer.superapp.utils.AndroidUtils;

import java.util.HashMap;

/**
 * 语音配置设置界面
 */
public class TransAsrParamSettingActivity extends CommonTitleActivity {

    /**
     * Snapshot of a device's pid and ASR key, taken before any test choice overwrites them.
     */
    private static class AsrParam {
        private int pid;
        private String asrKey;
        public AsrParam(int pid, String key) {
            this.pid = pid;
            this.asrKey = key;
        }
    }
    private TextView paramText;
    private RadioGroup modeGroup;
    private RadioButton offlineRadio1;
    private RadioButton offlineRadio2;
    private RadioButton onlineRadio;

    /**
     * Keyed by product id; an entry is added only when the key is absent and is never replaced, so
     * the first values seen are what the online choice restores.
     */
    private static HashMap<String, AsrParam> productConfigs = new HashMap<>();
    /**
     * Empty until the first cacheDeviceAsrConfig; once set, it also marks eventUrl and lcPid as
     * cached, and the online choice tests it before restoring all three.
     */
    private static String asrUrl;
    /**
     * Online event url and LC pid, recorded together with asrUrl and written back with it.
     */
    private static String eventUrl;
    private static int lcPid;

    /**
     * 在线环境，首次打开界面的时候，缓存好asrKey，pid的对应信息，切换回线上环境时用于恢复
     */
    private void cacheDeviceAsrConfig() {
        // Runs on every onCreate, but each cache fills at most once per process: the device entry
        // needs a non-empty, not yet cached product id, and the url triple needs asrUrl to be
        // empty.
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        if(device != null) {
            if(!TextUtils.isEmpty(device.getProductId()) && !productConfigs.containsKey(device.getProductId())) {
                AsrParam param = new AsrParam(device.getPid(), device.getAsrKey());
                productConfigs.put(device.getProductId(), param);
            }
        }
        if(TextUtils.isEmpty(asrUrl)) {
            asrUrl = HttpConfig.PUFFER_ASR_URL;
            eventUrl = HttpConfig.PUFFER_EVENT_URL;
            lcPid = HttpConfig.PUFFER_dcsLCPid;
        }
    }

    /**
     * 显示语音相关配置
     */
    private void showAsrParams() {
        // The locals start from online defaults; the test branch replaces url, key and all six
        // pids with fixed test values, while the online branch keeps the default url and key and
        // only looks up pids.
        StringBuffer stringBuffer = new StringBuffer();
        int pid_meeting_zh_to_en = 0;
        int pid_meeting_en_to_zh = 0;
        int pid_dialogue_zh_to_en = 0;
        int pid_dialogue_en_to_zh = 0;
        int pid_chat_zh_to_en = 0;
        int pid_chat_en_to_zh = 0;
        String url = "wss://asr.example/ws/long_asr";
        String asrKey = "YOUR_ASR_APP_KEY";
        // Offline 1 is shown checked only when earphoneAsrUrl equals its url, ignoring case; any
        // other test url is shown as offline 2.
        if(AsrParams.useTestServer) {
            onlineRadio.setChecked(false);
            if(AsrParams.earphoneAsrUrl.equalsIgnoreCase("wss://audiotest.example/earphone_v2/long_asr2")) {
                offlineRadio1.setChecked(true);

            }else {
                offlineRadio2.setChecked(true);
            }

            url = AsrParams.earphoneAsrUrl;
            pid_meeting_zh_to_en = 1600;
            pid_meeting_en_to_zh = 1601;
            asrKey = "YOUR_ASR_APP_KEY_V2";
            pid_dialogue_zh_to_en = 1602;
            pid_dialogue_en_to_zh = 1603;
            pid_chat_zh_to_en = 1606;
            pid_chat_en_to_zh = 1607;
        }else {
            onlineRadio.setChecked(true);
            offlineRadio1.setChecked(false);
            offlineRadio2.setChecked(false);

            // Online pids come from TwsConfigManager by mode and direction, each falling back to a
            // fixed number when no entry exists; for example, with no "chat-en-zh" entry,
            // pid_chat_en_to_zh becomes 1507.
            TwsConfigInfoList.TwsConfigInfo twsConfigInfo = TwsConfigManager.getInstance().getConfigInfo("meeting-zh-en");
            pid_meeting_zh_to_en = twsConfigInfo == null ? 1500 : twsConfigInfo.pid;
            twsConfigInfo = TwsConfigManager.getInstance().getConfigInfo("meeting-en-zh");
            pid_meeting_en_to_zh = twsConfigInfo == null ? 1501 : twsConfigInfo.pid;
            twsConfigInfo = TwsConfigManager.getInstance().getConfigInfo("dialogue-zh-en");
            pid_dialogue_zh_to_en = twsConfigInfo == null ? 1502 : twsConfigInfo.pid;
            twsConfigInfo = TwsConfigManager.getInstance().getConfigInfo("dialogue-en-zh");
            pid_dialogue_en_to_zh = twsConfigInfo == null ? 1503 : twsConfigInfo.pid;
            twsConfigInfo = TwsConfigManager.getInstance().getConfigInfo("chat-zh-en");
            pid_chat_zh_to_en = twsConfigInfo == null ? 1506 : twsConfigInfo.pid;
            twsConfigInfo = TwsConfigManager.getInstance().getConfigInfo("chat-en-zh");
            pid_chat_en_to_zh = twsConfigInfo == null ? 1507 : twsConfigInfo.pid;
        }
        // The query lines show the device's current key and pid and HttpConfig's current url,
        // which the radio handlers may have replaced; with no selected device they show an empty
        // key and 0.
        String asrKeyInDevice = "";
        int pidInDevice = 0;
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        if(device != null) {
            asrKeyInDevice = device.getAsrKey();
            pidInDevice = device.getPid();
        }
        String queryUrl = HttpConfig.PUFFER_ASR_URL;

        stringBuffer.append("Url: " + url).append("\n")
                .append("AppKey:\t" + asrKey).append("\n")
                .append("pid_meeting_zh_to_en: \t" +pid_meeting_zh_to_en).append("\n")
                .append("pid_meeting_en_to_zh:\t " + pid_meeting_en_to_zh).append("\n")
                .append("pid_dialogue_zh_to_en: \t" + pid_dialogue_zh_to_en).append("\n")
                .append("pid_dialogue_en_to_zh: \t" + pid_dialogue_en_to_zh).append("\n")
                .append("pid_chat_zh_to_en: \t" + pid_chat_zh_to_en).append("\n")
                .append("pid_chat_en_to_zh: \t" + pid_chat_en_to_zh).append("\n")
                .append("QueryUrl: \t" + queryUrl).append("\n")
                .append("Querykey: \t" + asrKeyInDevice).append("\n")
                .append("Querypid:\t " + pidInDevice);
        paramText.setText(stringBuffer);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Any setChecked that changes the group's selection, including those in showAsrParams,
        // fires this listener.
        paramText = findViewById(TransViewIds.asr_param);
        modeGroup = findViewById(TransViewIds.radioGroup);
        offlineRadio1 = findViewById(TransViewIds.radio_offLine1);
        offlineRadio2 = findViewById(TransViewIds.radio_offLine2);
        onlineRadio = findViewById(TransViewIds.radio_onLine);
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Offline 1 always sets the test url; only with a selected device does it also
                // overwrite the device's key and pid and all three HttpConfig values, so without a
                // device HttpConfig keeps its previous values.
                if(checkedId == TransViewIds.radio_offLine1) {
                    AsrParams.useTestServer = true;
                    AsrParams.earphoneAsrUrl = "wss://audiotest.example/earphone_v2/long_asr2";
                    BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
                    if(device != null) {
                        device.setAsrKey("YOUR_ASR_APP_KEY_V2");
                        device.setPid(1611);

                        HttpConfig.PUFFER_ASR_URL = "https://audiotest.example/earphone_v2/v2";
                        HttpConfig.PUFFER_EVENT_URL = "https://audiotest.example/event";
                        HttpConfig.PUFFER_dcsLCPid = 1611;
                    }

                }else if(checkedId == TransViewIds.radio_offLine2) {
                    // Offline 2 changes only AsrParams; the device and HttpConfig values are not
                    // touched here.
                    AsrParams.useTestServer = true;
                    AsrParams.earphoneAsrUrl = "wss://bfetest.example/ws/long_asr";
                }else if(checkedId == TransViewIds.radio_onLine) {
                    // Online restores the device key, the pid and the HttpConfig urls and pid, each
                    // only when a cached value exists.
                    BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
                    if(device != null && productConfigs.containsKey(device.getProductId())) {
                        AsrParam asrParam = productConfigs.get(device.getProductId());
                        device.setAsrKey(asrParam.asrKey);
                        device.setPid(asrParam.pid);
                    }
                    if(!TextUtils.isEmpty(asrUrl)) {
                        HttpConfig.PUFFER_ASR_URL = asrUrl;
                        HttpConfig.PUFFER_EVENT_URL = eventUrl;
                        HttpConfig.PUFFER_dcsLCPid = lcPid;
                    }
                    AsrParams.useTestServer = false;
                }
                // The toast and the redraw both follow useTestServer as set by the branch above; a
                // checked id that matches none of the branches leaves the flag unchanged.
                AndroidUtils.showToast(TransAsrParamSettingActivity.this, AsrParams.useTestServer ? "切换到了线下环境":"切换到了线上环境");
                showAsrParams();
            }
        });
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(TransLayouts.trans_test_asr_param);
        // The cache must be taken before any radio change can overwrite the device and HttpConfig
        // values, and initView must run before showAsrParams because showAsrParams uses the views
        // it looks up.
        cacheDeviceAsrConfig();
        initView();
        showAsrParams();
    }

    @Override
    protected String getTitleName() {
        return "语音环境设置";
    }
}
