/*
 * Builds a debug settings screen that reads and writes developer overrides, both in preferences
 * and in the static fields of ApiUrls. onCreate binds the views, restores the debug id and log
 * date, and seeds the host and report-URL controls from preferences through initHostUrl and
 * initReportUrl. It then wires buttons that open web pages, routes and app schemes. The host
 * checkbox, the interface URL input and the confirm button work together: the checkbox locks the
 * input to the default host, and confirm writes whatever the input holds. The report-URL sync
 * checkbox decides whether ApiUrls.cloudUrl follows ApiUrls.baseUrl through setReportUrl.
 */
package com.baidu.duer.superapp.test;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.device.bean.ShowDevice;
import com.baidu.duer.superapp.core.network.ApiUrls;
import com.baidu.duer.superapp.core.scheme.SchemeDispatcher;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.superapp.device.util.ToastUtil;
import com.baidu.duer.superapp.launcher.AppLauncher;
import com.baidu.duer.superapp.oversea.R;
import com.baidu.duer.superapp.service.user.UserService;
import com.baidu.duer.superapp.utils.PrefsHelper;
import com.baidu.duer.superapp.utils.AndroidUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调试配置页面
 */
public class DebugActivity extends CommonTitleActivity {

    private CheckBox backToFinishCheckBox;
    private CheckBox showCardTypeCheckBox;
    private TextView cuidText;
    private TextView copyCuidButton;
    private TextView userIdText;
    private TextView copyUserIdButton;
    private TextView bindTypeText;
    /**
     * When checked, the host counts as the default online address and the interface input is
     * locked to it.
     */
    private CheckBox hostUrlCheckBox;
    private EditText interfaceUrlInput;
    private Button confirmButton;
    private Button dropInButton;
    private TextView familyMemberButton;
    private TextView voicePrintButton;
    /**
     * When checked, the report URL mirrors ApiUrls.baseUrl instead of taking its own value.
     */
    private CheckBox setReportUrlCheckBox;
    private EditText reportUrlInput;
    private View reportUrlRootView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_activity);
        // debugId和logDate的处理
        setupDebugInputs();
        cuidText = findViewById(R.id.cuid);
        copyCuidButton = findViewById(R.id.copy_cuid);


        userIdText = findViewById(R.id.userid);
        copyUserIdButton = findViewById(R.id.copy_userid);
        bindTypeText = findViewById(R.id.bind_type);

        backToFinishCheckBox = findViewById(R.id.back_to_finish);
        showCardTypeCheckBox = findViewById(R.id.show_card_type);

        hostUrlCheckBox = findViewById(R.id.cb_set_host_url);
        interfaceUrlInput = findViewById(R.id.interface_url_input);
        confirmButton = findViewById(R.id.confirm);

        dropInButton = findViewById(R.id.drop_in_bt);

        setReportUrlCheckBox = findViewById(R.id.cb_setReportUrl);
        reportUrlInput = findViewById(R.id.edt_debugReportUrl);
        reportUrlRootView = findViewById(R.id.ll_debugReportUrlRoot);

        // Starts unchecked on every creation and is not restored from preferences.
        backToFinishCheckBox.setChecked(false);
        showCardTypeCheckBox.setChecked(Skeleton.getInstance().isShowCardType());

        // Both initializers use the view fields assigned above, so they must stay after those
        // findViewById calls or they would dereference null.
        initHostUrl();
        initReportUrl();

        // Read once at creation and captured as final by the copy listener, so the copied value is
        // the one shown here.
        final String cuid = Skeleton.getInstance()
                .generateServiceInstance(UserService.class)
                .getCUID();
        cuidText.setText("当前CUID：\n" + cuid);
        copyCuidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("cuid", cuid));
                AndroidUtils.showToast(DebugActivity.this, "复制成功！");
            }
        });

        // The listener is attached only after initHostUrl has set the checked state, so restoring
        // that state does not fire onSetHostChanged or its toast.
        hostUrlCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onSetHostChanged(buttonView, isChecked));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm always applies the card-type flag and closes the screen; host and report
                // changes happen only when the input is non-empty.
                Skeleton.getInstance().setShowCardType(showCardTypeCheckBox.isChecked());
                String value = "设置成功";
                String interfaceUrl = interfaceUrlInput.getText().toString();
                if (!TextUtils.isEmpty(interfaceUrl)) {
                    // The in-memory base URL changes right away, and the stored key_dev_host
                    // restores it later. If the box is checked, the input holds the default host,
                    // and initHostUrl later reads that value back as online.
                    ApiUrls.baseUrl = interfaceUrl;
                    PrefsHelper.put(getApplicationContext(), "key_dev_host", interfaceUrl);
                    value += "，部分接口地址需重启App！";
                    // With sync on, the new host is also copied into the report URL; otherwise the
                    // toast warns that the report endpoint was left as it was.
                    if (setReportUrlCheckBox.isChecked()){
                        setReportUrl(interfaceUrl);
                    }else {
                        value += "\n埋点接口未同步修改";
                    }
                }
                AndroidUtils.showToast(DebugActivity.this, value);
                finish();
            }
        });

        dropInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.dma_debug_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/BtDebugMainActivity").navigation(DebugActivity.this);
            }
        });

        findViewById(R.id.bt_open_url).setOnClickListener(v -> openUrlInWebView(v));


        findViewById(R.id.bt_open_url_use_speaker).setOnClickListener(v -> openUrlInSpeaker(v));

        findViewById(R.id.childrenstory_bt_open_url).setOnClickListener(v -> openChildrenStory(v));

        findViewById(R.id.clear_child_privacy).setOnClickListener(v -> clearChildPrivacy(v));
        findViewById(R.id.exchange_circle_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
                // A null selection or any non-ShowDevice fails instanceof, so the button then does
                // nothing.
                if (device instanceof ShowDevice) {
                    GeneralDevice generalDevice = (ShowDevice) device;
                    String clientId = generalDevice.getClientId();
                    String cuid = generalDevice.getCuid();
                    // FLAG_ACTIVITY_NEW_TASK accompanies navigation from the application context
                    // instead of from this activity.
                    ARouter.getInstance()
                            .build("/show/NewRestoreNemoActivity")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .withString("key_clientId", clientId)
                            .withString("key_deviceId", cuid)
                            .navigation(getApplicationContext());
                }

            }
        });

        familyMemberButton = findViewById(R.id.family_member);
        voicePrintButton = findViewById(R.id.voice_print);

        familyMemberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeDispatcher.getInstance().dispatch("xiaoduapp://open_local_page?page=member");
            }
        });

        voicePrintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeDispatcher.getInstance().dispatch("xiaoduapp://open_local_page?page=voicePrint");
            }
        });

        findViewById(R.id.btn_open_router).setOnClickListener(v -> {
            final AppLauncher appLauncher = Skeleton.getInstance().generateServiceInstance(AppLauncher.class);
            // If no AppLauncher service instance is produced, the tap is silently ignored.
            if (appLauncher != null) {
                appLauncher.open(BaseApplication.Companion.getContext(),
                     "xiaoduapp://open_flutter_page?page=RouterTestList");
            }
        });
    }

    @Override
    protected String getTitleName() {

        return "调试配置";
    }

    /**
     * 初始化debugId和logDate
     */
    private void setupDebugInputs() {
        final EditText edtDebugId = findViewById(R.id.edt_debugId);
        // The stored id is put into the field before the watcher is added, so restoring it neither
        // re-saves it nor shows a toast.
        final String debugId = PrefsHelper.get(getApplicationContext(), "key_debug_id", "");
        if (!TextUtils.isEmpty(debugId)) {
            edtDebugId.setText(debugId);
        }
        // 生成新的debugId
        findViewById(R.id.btn_newDebugId).setOnClickListener(v -> regenerateDebugId(edtDebugId, v));
        edtDebugId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit, including each keystroke, saves and toasts. Clearing the
                // field saves nothing, so the stored id stays until btn_clear is pressed.
                if (!TextUtils.isEmpty(s)) {
                    PrefsHelper.put(getApplicationContext(), "key_debug_id", s.toString());
                    AndroidUtils.showToast(getApplicationContext(), "Debug ID已保存!");
                }
            }
        });

        final EditText edtLogDate = findViewById(R.id.edt_logDate);
        final String strLogDate = PrefsHelper.get(getApplicationContext(), "key_debug_date", "");
        if (!TextUtils.isEmpty(strLogDate)) {
            edtLogDate.setText(strLogDate);
        }
        // 填入当天日期，格式为 yyyyMMdd
        findViewById(R.id.btn_pickTime).setOnClickListener(v -> pickLogDate(edtLogDate, v));
        edtLogDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only text of exactly eight characters, matching the yyyyMMdd shape, is saved;
                // shorter partial input such as six digits is ignored.
                if (!TextUtils.isEmpty(s) && s.length() == 8) {
                    PrefsHelper.put(getApplicationContext(), "key_debug_date", s.toString());
                    AndroidUtils.showToast(getApplicationContext(), "时间已保存：" + s.toString());
                }
            }
        });
        // 清除debugId和logDate
        findViewById(R.id.btn_clear).setOnClickListener(v -> clearDebugInputs(edtDebugId, edtLogDate, v));
    }

    /**
     * Treats an empty stored host, or one equal to the default literal, as online and shows that
     * literal; any other stored value is shown for editing. It calls updateHostUrlState directly
     * because the checkbox listener is not attached yet.
     */
    private void initHostUrl() {
        // 处理是否线上
        final String hostUrl = PrefsHelper.get(getApplicationContext(), "key_dev_host", "");
        final boolean isOnline = TextUtils.isEmpty(hostUrl) || "https://api.example".equals(hostUrl);
        hostUrlCheckBox.setChecked(isOnline);
        updateHostUrlState(isOnline);
        interfaceUrlInput.setEnabled(!isOnline);

        if (isOnline) {
            interfaceUrlInput.setText("https://api.example");
        } else {
            if (TextUtils.isEmpty(hostUrl)) {
                interfaceUrlInput.setText("https://api.example");
            } else {
                interfaceUrlInput.setText(hostUrl);
            }
        }
    }

    private void initReportUrl() {
        reportUrlInput.setText(ApiUrls.cloudUrl);
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (buttonView, isChecked) -> onSyncHostChanged(buttonView, isChecked);
        // Defaults to syncing when the preference has never been written.
        Boolean isSync = PrefsHelper.get(this, "key_appserver_gateway_sync_host", Boolean.TRUE);
        setReportUrlCheckBox.setChecked(isSync);
        // setChecked ran before the listener was registered, so the listener is invoked by hand to
        // apply the initial UI. With sync on, this also overwrites cloudUrl with baseUrl each time
        // the screen opens.
        onCheckedChangeListener.onCheckedChanged(setReportUrlCheckBox, isSync);
        setReportUrlCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);

        findViewById(R.id.btn_changeDebugReportUrl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = reportUrlInput.getText().toString();
                // An empty address is rejected. A non-empty one takes effect immediately without
                // closing the screen, unlike the confirm button.
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.showCenteredToast(DebugActivity.this, "地址不可为空");
                    return;
                }
                setReportUrl(url);
                AndroidUtils.showToast(DebugActivity.this, "日志上报地址修改成功");
            }
        });
    }

    // 生成debugId
    private void regenerateDebugId(EditText edtDebugId, View unusedView) {
        final String strNewDebugId = generateDebugId();
        // The preference is written first; the setText below then fires the watcher, which saves
        // the same value again and shows the saved toast.
        PrefsHelper.put(getApplicationContext(), "key_debug_id", strNewDebugId);
        edtDebugId.setText(strNewDebugId);
    }

    // 获取debugId的规则
    private String generateDebugId() {
        // Joins the device unique ID and the current epoch milliseconds, for example "abc" at 1000
        // ms gives "abc_1000", so each press yields a new id.
        return CommonUtil.getDeviceUniqueID() + "_" + System.currentTimeMillis();
    }

    // 填入当天日期
    private void pickLogDate(EditText edtLogDate, View unusedView) {
        final String currentLogDate = buildDateString();
        // The eight-character result also passes the watcher's length check, so setText re-saves
        // it and shows the time toast.
        PrefsHelper.put(getApplicationContext(), "key_debug_date", currentLogDate);
        edtLogDate.setText(currentLogDate);
    }

    // 清除debugId, logDate
    private void clearDebugInputs(EditText edtDebugId, EditText edtLogDate, View unusedView) {
        // Setting empty text fires the watchers, but they skip empty values, so the explicit
        // writes of "" below are what clear the stored keys.
        edtDebugId.setText("");
        edtLogDate.setText("");
        PrefsHelper.put(getApplicationContext(), "key_debug_id", "");
        PrefsHelper.put(getApplicationContext(), "key_debug_date", "");
    }

    /**
     * Syncing copies the current baseUrl into cloudUrl and hides the custom panel. Unsyncing only
     * shows the panel with the current cloudUrl and does not reset it. The choice is persisted in
     * both cases.
     */
    private void onSyncHostChanged(CompoundButton buttonView, boolean isSync) {
        if (isSync) {
            setReportUrl(ApiUrls.baseUrl);
            reportUrlInput.setEnabled(false);
            reportUrlRootView.setVisibility(View.GONE);
            setReportUrlCheckBox.setTextColor(Color.GREEN);
            setReportUrlCheckBox.setText("日志上报地址使用全局配置,单独设置请取消勾选");
        } else {
            reportUrlInput.setEnabled(true);
            reportUrlRootView.setVisibility(View.VISIBLE);
            setReportUrlCheckBox.setTextColor(Color.BLACK);
            setReportUrlCheckBox.setText("日志上报地址单独配置如下,如要使用全局配置请勾选");
        }
        PrefsHelper.put(this, "key_appserver_gateway_sync_host", isSync);

    }

    /**
     * Checking resets the input to the default host and locks it. Unchecking only unlocks it and
     * keeps the current text. Nothing is stored until confirm is pressed, as the toast says.
     */
    private void onSetHostChanged(CompoundButton buttonView, boolean isChecked) {
        interfaceUrlInput.setEnabled(!isChecked);
        if (isChecked) {
            interfaceUrlInput.setText("https://api.example");
        }
        updateHostUrlState(isChecked);
        AndroidUtils.showToast(getApplicationContext(), "地址修改后需保存才生效！");
    }

    /**
     * The field and preference are written only when the value differs, which avoids redundant
     * writes. The input is always refreshed, so calling this with the current value just
     * redisplays it.
     */
    private void setReportUrl(String url) {
        if (!TextUtils.equals(ApiUrls.cloudUrl, url)) {
            ApiUrls.cloudUrl = url;
            PrefsHelper.put(this, "key_dev_appserver_gateway_host", url);
        }
        reportUrlInput.setText(ApiUrls.cloudUrl);
    }

    private void openUrlInWebView(View view) {
        String url = ((EditText) findViewById(R.id.et_input_url)).getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            AndroidUtils.showToast(getApplicationContext(), "亲，地址为空！");
        } else {
            // 用自带的webview 打开
            Intent intent = new Intent(DebugActivity.this, CommonWebActivity.class);
            // Only the immersive case sets webview_type. Otherwise the extra is absent and
            // CommonWebActivity uses its own default.
            if (((CheckBox) findViewById(R.id.cb_immersive)).isChecked()) {
                intent.putExtra("webview_type", 1);
            }
            intent.putExtra("web_url", url);

            startActivity(intent);
        }
    }

    private void openUrlInSpeaker(View view) {
        String url = ((EditText) findViewById(R.id.et_input_url)).getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            AndroidUtils.showToast(getApplicationContext(), "亲，地址为空！");
        } else {
            // The URL travels inside a JSON string under nativeProps. If building the JSON throws,
            // nativeProps is left out, but the speaker page is still opened.
            Bundle bundle = new Bundle();
            bundle.putString("defaultScene", "XiaoduH5Page");
            JSONObject json = new JSONObject();
            try {
                json.put("url", url);
                json.put("glassTitle", true);
                json.put("_backgroundColor", 0);

                bundle.putString("nativeProps", json.toString());
            } catch (JSONException e) {
                com.orhanobut.logger.Logger.i("JSONException " + e.toString());
            }

            ARouter.getInstance()
                    .build("/xiaoduspeaker/SpeakerActivity")
                    .with(bundle)
                    .navigation();


        }
    }

    private void openChildrenStory(View view) {
        // 儿童故事地址打开调试
        String url = ((EditText) findViewById(R.id.childrenstory_et_input_url)).getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            AndroidUtils.showToast(getApplicationContext(), "亲，地址为空！");
        } else {
            int webViewType = 1;//是否沉浸式模式，0:非沉浸模式，1：沉浸模式
            // An address ending in "header=true" switches to non-immersive mode. replaceAll
            // removes every occurrence of that text, not just the suffix, and leaves any separator
            // before it, so "page?header=true" becomes "page?".
            if (url.endsWith("header=true")) {
                webViewType = 0;
                url = url.replaceAll("header=true", "");
            }
            Bundle bundle = new Bundle();
            bundle.putString("web_url", url);
            bundle.putInt("webview_type", webViewType);
            ARouter.getInstance()
                    .build("/childrenstory/ChildrenWebActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .with(bundle)
                    .navigation(getApplicationContext());
        }
    }

    private void clearChildPrivacy(View view) {
       // Only removes the stored key and gives no feedback to the user.
       PrefsHelper.remove(getApplicationContext(), "key_child_privacy");
    }

    private String buildDateString() {
        // A new formatter is built on each call, so the result uses the device's current default
        // time zone and locale and always has eight digits.
        final SimpleDateFormat newFormat = new SimpleDateFormat("yyyyMMdd");
        final Date now = new Date();
        return newFormat.format(now);
    }

    /**
     * Green text with the locked label marks the online host; red text with the edit prompt marks
     * a custom host.
     */
    private void updateHostUrlState(boolean isOnline) {
        hostUrlCheckBox.setTextColor(isOnline ? Color.GREEN : Color.RED);
        hostUrlCheckBox.setText(isOnline ? "线上地址(不能编辑)" : "请编辑地址");
    }
}
