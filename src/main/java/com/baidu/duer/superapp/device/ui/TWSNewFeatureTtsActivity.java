/*
 * Shows one switch row for the device's new-feature TTS setting and keeps it in step with the
 * connected device through the DMA module held by DeviceManager. onCreate builds the view first
 * and then asks the device for its current state; the answer arrives in a callback and is applied
 * to the switch on the UI thread. Toggling the switch sends the new state to the device and
 * reports the change to statistics. Both paths stop with an error log when no module or device is
 * present.
 */
package com.baidu.duer.superapp.device.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.baidu.duer.dma.IDmaModule;
import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.GetStatePayload;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.device.DeviceColorResources;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.tracking.DeviceStatistics;

import com.orhanobut.logger.Logger;

public class TWSNewFeatureTtsActivity extends CommonTitleActivity {

    /**
     * Created in initView and written later by the state callback in fetchNewFeatureTtsState.
     */
    private SettingSecondaryItemView ttsSwitch;

    /**
     * Requests the current state asynchronously. When the module or device is missing, nothing is
     * shown or retried, so the switch keeps its initial state.
     */
    private void fetchNewFeatureTtsState() {
        DeviceManager manager = DeviceManager.getInstance();
        IDmaModule dmaModule = manager.getDmaModule();
        if (dmaModule == null || dmaModule.getDmaDevice() == null) {
            Logger.t("TWSNewFeatureTtsActivity").e("dmaModule or dmadevice is NULL!");
            return;
        }

        dmaModule.getDmaDevice().getNewFeatureTtsState(new IDmaRequestCmdCallback() {
            @Override
            public void callback(BasePayload payload) {
                // Payloads of any other type are ignored and leave the switch unchanged.
                if (payload instanceof GetStatePayload) {
                    GetStatePayload getTTSStatusPayload = (GetStatePayload) payload;
                    if (getTTSStatusPayload != null) {
                        final boolean tts_state = getTTSStatusPayload.getState().getBoolean();
                        Logger.t("TWSNewFeatureTtsActivity").i("fetchNewFeatureTTS state::" + tts_state);
                        // The callback is not assumed to run on the main thread, so the view
                        // update is posted there.
                        TWSNewFeatureTtsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ttsSwitch.setChecked(tts_state);
                            }
                        });
                    }
                }
            }
        });
    }


    private void initView() {
        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(getResources().getColor(DeviceColorResources.device_list_activity_bg));

        ttsSwitch = new SettingSecondaryItemView(this, SettingSecondaryItemView.Type.SWITCH);

        ttsSwitch.setDividerShow(false);
        ttsSwitch.setTitle(com.baidu.duer.superapp.device.StringResourceIds.device_new_feature_tts);

        ttsSwitch.setDescription(getString(com.baidu.duer.superapp.device.StringResourceIds.device_new_feature_tts_desp));

        contentLayout.addView(ttsSwitch, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(contentLayout);

        ttsSwitch.setOnCheckedChangeListener(new SettingSecondaryItemView.ItemCheckedListener() {
            @Override
            public void onItemCheckedChanged(SettingSecondaryItemView view, boolean isChecked) {
                DeviceManager manager = DeviceManager.getInstance();
                IDmaModule dmaModule = manager.getDmaModule();
                if (dmaModule == null || dmaModule.getDmaDevice() == null) {
                    Logger.t("TWSNewFeatureTtsActivity").e("dmaModule or dmadevice is NULL!");
                    return;
                }
                Logger.t("TWSNewFeatureTtsActivity").i("mNewFeatureSwitch:: onCheckedChanged=" + isChecked);

                // The callback logs without reading the payload, so the switch keeps the user's
                // choice whatever the device answers.
                dmaModule.getDmaDevice().setNewFeatureTtsState(isChecked, new IDmaRequestCmdCallback() {
                    @Override
                    public void callback(BasePayload payload) {
                        Logger.t("TWSNewFeatureTtsActivity").i("mNewFeatureSwitch::switch success!");
                    }
                });

                // Reported right after the request is sent rather than from its callback, so every
                // toggle that reaches a device is counted as "ON" or "OFF".
                DeviceStatistics.reportLocalTtsStateChanged(isChecked ? "ON" : "OFF");
            }
        });
    }

    @Override
    protected boolean isShowFloatingButton() {
        return false;
    }

    @Override
    protected String getTitleName() {
        return getString(com.baidu.duer.superapp.device.StringResourceIds.device_new_feature_tts);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before fetchNewFeatureTtsState so that ttsSwitch is non-null when the
        // state arrives.
        initView();

        fetchNewFeatureTtsState();
    }
}
