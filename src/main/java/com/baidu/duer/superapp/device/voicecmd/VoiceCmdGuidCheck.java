/*
 * Decides, once a device is connected, whether to guide the user toward making this app the
 * phone's default voice assistant and toward turning on the device's voice-command switch. It then
 * shows the matching popup or dialog, or sends the switch command itself. A caller prepares it
 * with initCheck and then calls startCheck, which runs checkGuidPopup either at once or 5 seconds
 * later on the supplied Handler. checkGuidPopup reads the runtime device's VoiceCommandState and
 * the default-assistant status, then branches into the select-once dialog, the cancel-default
 * popup, the new-feature dialog, or a direct SWITCH_ON or SWITCH_OFF request. The static flags
 * isFirstGuid and isGuidCancelFailed are shared by every instance and are changed by dialog
 * buttons, so they steer later checks.
 */
package com.baidu.duer.superapp.device.voicecmd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.SetStatePayload;
import com.baidu.duer.dma.model.VoiceCommandState;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.event.DisconnectedEvent;
import com.baidu.duer.superapp.device.event.RetryEvent;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.util.DeviceConfig;
import com.baidu.duer.superapp.device.util.BrandUtil;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.device.voicecmd.guid.GuidResultListener;
import com.baidu.duer.superapp.device.voicecmd.guid.VoiceAssisCancelDefaultGuidPopup;
import com.baidu.duer.superapp.device.voicecmd.guid.VoiceAssisSelectMiGuidPopup;
import com.baidu.duer.superapp.device.voicecmd.guid.SelectGuidDialog;
import com.baidu.duer.superapp.device.voicecmd.guid.GuidPopup;
import com.baidu.duer.superapp.device.voicecmd.guid.NewFunGuidDialog;
import com.baidu.duer.superapp.device.voicecmd.support.VoiceAssistantUtil;
import com.baidu.duer.superapp.device.voicecmd.support.VoiceCmdDeviceSupport;
import com.baidu.duer.superapp.device.voicecmd.support.VoiceCmdStatistics;
import com.baidu.duer.superapp.utils.AndroidUtils;


import org.greenrobot.eventbus.EventBus;

public class VoiceCmdGuidCheck {
    /**
     * True while a guidance flow started by the user is running. It is set by setFirstGuid or by
     * tapping the new-feature dialog. It is cleared when SWITCH_ON is sent, when a dialog is
     * cancelled, when the cancel-default popup fails, or when the Xiaomi guide activity is
     * launched.
     */
    private static boolean isFirstGuid = false;
    /**
     * Set by checkVoiceCommandLaunch. Because it is static, it stays true for the rest of the
     * process once any instance sees an ACTION_VOICE_COMMAND launch.
     */
    private static boolean voiceCommandLaunched = false;
    /**
     * Marks guidance the user gave up on or that failed. While true, the voice-command-intent
     * branch of checkGuidPopup is skipped, until setFirstGuid(true) clears it.
     */
    private static boolean isGuidCancelFailed = false;
    /**
     * Read by isVoiceCmdGuidAvailable; while false, startCheck returns without doing anything.
     */
    private static boolean guidEnabled = true;
    private Context context;
    /**
     * Holds at most one guide popup. showSelectGuid and showCancelDefaultGuid swap it when the
     * type differs, and showGuidPopup displays whatever is currently held.
     */
    private GuidPopup guidPopup;
    private Handler handler;
    /**
     * Intent from the latest startCheck, read when the delayed check fires, so a newer startCheck
     * changes what that delayed run sees.
     */
    private Intent pendingIntent;
    /**
     * A single reusable instance, so that startCheck, destroy and dismissDialogs can cancel the
     * posted check with removeCallbacks.
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            checkGuidPopup(pendingIntent);
        }
    };
    private CommonDialog selectDialog;
    private NewFunGuidDialog firstGuidPopup;

    CommonDialog soundModeDialog = null;

    /**
     * Controls whether the next startCheck is delayed; startCheck sets it to false after every
     * call, and initCheck can set it again.
     */
    private boolean delayFirstCheck = true;

    public VoiceCmdGuidCheck(Context context) {
        this.context = context;
    }

    private void checkGuidPopup(Intent intent) {
        com.orhanobut.logger.Logger.t("voice-assistant").d("startCheckGuidPopup::" + intent);

        // Without a runtime device and provider there is no state to act on, so no guidance is
        // shown.
        if (DeviceManager.getInstance().getRuntimeDevice() == null || DeviceManager.getInstance().getRuntimeDevice().getProvider() == null) {
            return;
        }
        VoiceCommandState state = DeviceManager.getInstance().getRuntimeDevice().getProvider().getVoiceCommandState();
        if (state == null) {
            com.orhanobut.logger.Logger.t("voice-assistant").d("VoiceCommandState == null !");
            return;
        }

        com.orhanobut.logger.Logger.t("voice-assistant").i("isFirstGuid =" + isFirstGuid + ", voicecmd state = " + state.getNumber());
        if (state == VoiceCommandState.NOT_SUPPORT) {
            return;
        }
        // The app is already the default assistant, so only the device switch may still need
        // changing.
        if (VoiceAssistantUtil.isAppAssistantDefault(context)) {
            com.orhanobut.logger.Logger.t("voice-assistant").i("isAlreadySetXiaoduAsDefaultVocieAssistant:");
            // Example: the user started guidance and the device reports SWITCH_OFF, so the code
            // shows a toast, sends SWITCH_ON, and returns without showing any popup.
            if (state != VoiceCommandState.SWITCH_ON && isFirstGuid) {
                AndroidUtils.showToastWithDuration(context, VoiceAssistantUtil.getAlreadyEnabledToastRes(), 1);
                if (DeviceManager.getInstance().getRuntimeDevice() != null && DeviceManager.getInstance().getRuntimeDevice().getProvider() != null) {
                    DeviceManager.getInstance().getRuntimeDevice().getProvider().sendVoiceCommand(VoiceCommandState.SWITCH_ON, new IDmaRequestCmdCallback() {
                        @Override
                        public void callback(BasePayload data) {
                            SetStatePayload payload = ((SetStatePayload) data);
                            boolean boolVal = payload.getState().getBoolean();
                            int intVal = payload.getState().getInteger();
                            com.orhanobut.logger.Logger.t("voice-assistant").i("[check]set voiceCmd boolVal =" + boolVal + ", intVal = " + intVal);
                            // Both events are posted on each SWITCH_ON response, and then the
                            // integer state returned by the device is stored locally.
                            EventBus.getDefault().post(new RetryEvent());
                            EventBus.getDefault().post(new DisconnectedEvent());
                            saveVoiceCmdSwitchState(intVal);

                            VoiceCmdStatistics.reportEvent308();
                        }
                    });
                    // Cleared right after sending rather than in the callback, so a check that
                    // runs before the reply does not send again.
                    isFirstGuid = false;
                }
                return;
            }
            // Without a user-started flow, a switched-off device only gets the one-time
            // new-feature offer.
            if (state == VoiceCommandState.SWITCH_OFF) {
                com.orhanobut.logger.Logger.t("voice-assistant").i("APP已被设置过默认语音助手，现在直接引导打开开关");
                showNewFunFirstGuid();
            }
            return;
        }
        // When the app is not the default assistant, any state other than SWITCH_OFF is forced
        // off, because the switch should not stay on while another assistant handles voice
        // commands.
        if (state != VoiceCommandState.SWITCH_OFF) {
            // Nothing to guide while the system assistant is already paired on these models
            if (BrandUtil.isHuaweiSpecialModel() && VoiceAssistantUtil.isPairedWithSystemAssistant(context)) {
                return;
            }
            if (DeviceManager.getInstance().getRuntimeDevice() != null && DeviceManager.getInstance().getRuntimeDevice().getProvider() != null) {

                DeviceManager.getInstance().getRuntimeDevice().getProvider().sendVoiceCommand(VoiceCommandState.SWITCH_OFF, new IDmaRequestCmdCallback() {
                    @Override
                    public void callback(BasePayload data) {
                        SetStatePayload payload = ((SetStatePayload) data);
                        boolean boolVal = payload.getState().getBoolean();
                        int intVal = payload.getState().getInteger();
                        Logger.d("voice-assistant", "voiceCmdState 被动关闭 :boolVal =" + boolVal + ", intVal = " + intVal);
                        saveVoiceCmdSwitchState(intVal);
                    }
                });
            }
        }
        // The intent branch applies only when the launch came with ACTION_VOICE_COMMAND, a
        // user-started flow is active, and the user has not given up.
        if (intent != null && Intent.ACTION_VOICE_COMMAND.equals(intent.getAction())) {
            com.orhanobut.logger.Logger.t("voice-assistant").i("isFirstGuid =" + isFirstGuid + ",isGuidCancelFailed  = " + isGuidCancelFailed);
            boolean cleanAll = VoiceAssistantUtil.isSystemDefaultAssistant(context);
            com.orhanobut.logger.Logger.t("voice-assistant").i("startCheckGuidPopup## isCleanAllAssis = " + cleanAll);
            if (!isGuidCancelFailed && isFirstGuid) {
                // If the system's default assistant is set, the user is asked once through the
                // select dialog; otherwise the cancel-default popup is prepared and then
                // displayed.
                if (cleanAll) {
                    showOnlySelectOnceDialog();
                } else {
                    showCancelDefaultGuid();
                    showGuidPopup();
                }
                return;
            }
        }
        // Fallback for every other case: the new-feature dialog decides for itself whether to
        // appear, and an active flow continues without forcing the switch on.
        showNewFunFirstGuid();
        if (isFirstGuid) {
            checkAndSwitchVoiceCmd(false);
        }
    }

    /**
     * Sends SWITCH_ON only when the device is not already on, and clears isFirstGuid only in that
     * case; with no device or provider it does nothing.
     */
    private void switchVoiceCmdOn() {
        if (DeviceManager.getInstance().getRuntimeDevice() != null && DeviceManager.getInstance().getRuntimeDevice().getProvider() != null) {
            VoiceCommandState current = DeviceManager.getInstance().getRuntimeDevice().getProvider().getVoiceCommandState();
            if (current != VoiceCommandState.SWITCH_ON) {
                DeviceManager.getInstance().getRuntimeDevice().getProvider().sendVoiceCommand(VoiceCommandState.SWITCH_ON, new IDmaRequestCmdCallback() {
                    @Override
                    public void callback(BasePayload data) {
                        SetStatePayload payload = ((SetStatePayload) data);
                        boolean boolVal = payload.getState().getBoolean();
                        int intVal = payload.getState().getInteger();
                        com.orhanobut.logger.Logger.t("voice-assistant").i("[check_set] voiceCmd boolVal =" + boolVal + ", intVal = " + intVal);
                        EventBus.getDefault().post(new RetryEvent());
                        EventBus.getDefault().post(new DisconnectedEvent());
                        saveVoiceCmdSwitchState(intVal);
                        VoiceCmdStatistics.reportEvent308();
                    }
                });
                isFirstGuid = false;
            }
        }
    }

    /**
     * Only prepares guidPopup and shows nothing itself. Xiaomi is skipped because showGuidPopup
     * opens a separate activity on that brand.
     */
    private void showDefaultAssistantGuid() {
        if (!BrandUtil.isXiaomi()) {
            if (VoiceAssistantUtil.isSystemDefaultAssistant(context)) {
                showSelectGuid();
            } else {
                showCancelDefaultGuid();
            }
        }
    }

    /**
     * Creates or reuses a SelectGuidDialog but does not display it. Only a dialog created from an
     * empty slot has the Huawei paired-assistant branch; a dialog that replaces a different popup
     * always opens the assistant change.
     */
    private void showSelectGuid() {
        if (guidPopup == null) {
            guidPopup = new SelectGuidDialog(context, v -> {
                if ((BrandUtil.isHuaweiSpecialModel() && VoiceAssistantUtil.isPairedWithSystemAssistant(context))) {
                    AndroidUtils.showToast(context, VoiceAssistantUtil.getAlreadyEnabledToastRes());
                    switchVoiceCmdOn();
                } else {
                    VoiceAssistantUtil.changeVoiceAssistant(context);
                }
            });
        } else if (!(guidPopup instanceof SelectGuidDialog)) {
            guidPopup.hidePopup();
            guidPopup = new SelectGuidDialog(context, v -> {
                VoiceAssistantUtil.changeVoiceAssistant(context);
            });
        }
    }


    /**
     * Creates or reuses the cancel-default popup without displaying it. Its failure callback ends
     * the flow and blocks the intent branch, and its success callback does nothing.
     */
    private void showCancelDefaultGuid() {
        if (guidPopup == null) {
            guidPopup = new VoiceAssisCancelDefaultGuidPopup(context, new GuidResultListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailed() {
                    isFirstGuid = false;
                    isGuidCancelFailed = true;
                }
            });
        } else if (!(guidPopup instanceof VoiceAssisCancelDefaultGuidPopup)) {
            guidPopup.hidePopup();
            guidPopup = new VoiceAssisCancelDefaultGuidPopup(context, new GuidResultListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailed() {
                    isFirstGuid = false;
                    isGuidCancelFailed = true;
                }
            });
        }
    }

    /**
     * Chooses the alternative select-dialog title when the second model is supported.
     */
    private int getSelectGuidTextRes() {
        return VoiceCmdDeviceSupport.isSecondModelSupported()
                ? StringResourceIds.device_assistant_guid_select_2
                : StringResourceIds.device_assistant_guid_select;
    }

    /**
     * Static, so callers can test availability without an instance; it returns false when guidance
     * is switched off or the device lacks voice-command support.
     */
    public static boolean isVoiceCmdGuidAvailable() {
        if (!guidEnabled) {
            return false;
        }
        return VoiceCmdDeviceSupport.isVoiceCmdSupported();
    }

    private boolean isFirstColdBoot() {
        boolean isSoundBoxColdBoot = DeviceUtils.isFirstColdBoot();
        com.orhanobut.logger.Logger.t("voice-assistant").i("isFirstColdBoot::" + isSoundBoxColdBoot);
        return isSoundBoxColdBoot;
    }

    /**
     * The dialog is built once and shown again on later calls, so its button handlers keep the
     * context they were built with.
     */
    private void showOnlySelectOnceDialog() {
        com.orhanobut.logger.Logger.t("voice-assistant").i("onlySelectOnce::");
        if (selectDialog == null) {
            selectDialog = new CommonDialog.Builder(context)
                    .setTitle(getSelectGuidTextRes())
                    .setNegativeButton(StringResourceIds.device_assistant_cancel_settings, view -> {
                        // Cancelling ends the flow, so later voice-command launches no longer
                        // reach this dialog.
                        isGuidCancelFailed = true;
                        isFirstGuid = false;
                    })
                    .setPositiveButton(StringResourceIds.common_ui_confirm, view -> {
                        // On Huawei or Honor phones with a supported runtime device and a selected
                        // DmaDevice, confirming never opens the assistant change. A sound mode of
                        // 1 leads to the sound-mode dialog; any other value releases the provider.
                        if (BrandUtil.isHuaweiOrHonor() && DeviceManager.getInstance().getRuntimeDevice() != null &&
                                DeviceManager.getInstance().getRuntimeDevice().isSupportedRuntime()) {
                            com.orhanobut.logger.Logger.t("voice-assistant").i("huawei && VoiceCommand Support");
                            DmaDevice device = DeviceUtils.getSelectedDmaDevice();
                            if (device != null) {
                                if (device.getSoundMode() == 1) {
                                    showSoundModeDialog();
                                } else {
                                    if (DeviceManager.getInstance().getRuntimeDevice() != null && DeviceManager.getInstance().getRuntimeDevice().getProvider() != null) {
                                        com.orhanobut.logger.Logger.t("voice-assistant").i("huawei && VoiceCommand Support: sendVoiceCommand");
                                        DeviceManager.getInstance().getRuntimeDevice().getProvider().release();
                                    }
                                }

                                return;
                            }
                        }

                        // Reached on other brands, or when no DmaDevice is selected.
                        VoiceAssistantUtil.changeVoiceAssistant(context);
                    })
                    .create();
        }
        selectDialog.show();
    }

    /**
     * Only an Activity context carries a launch intent to inspect; any other context leaves the
     * flag unchanged.
     */
    private void checkVoiceCommandLaunch() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = activity.getIntent();
            if (intent != null && Intent.ACTION_VOICE_COMMAND.equals(intent.getAction())) {
                if (!voiceCommandLaunched) {
                    voiceCommandLaunched = true;
                }
            }
        }
    }

    /**
     * Static and based on the application instance, so the command callbacks can call it without
     * this object's context. It is synchronized so that concurrent writes run one at a time.
     */
    public static synchronized void saveVoiceCmdSwitchState(int intVal) {
        DeviceConfig.setDeviceConfig(BaseApplication.Companion.getInstance(), "voice_cmd_switch_state", intVal);
        com.orhanobut.logger.Logger.t("voice-assistant").i("setLocalVoiceCmdSwitchState state  : " + intVal);
    }

    /**
     * On Xiaomi, a dedicated activity is started and the flow is marked finished. On other brands,
     * the popup prepared earlier is displayed, and nothing happens if none was prepared.
     */
    private void showGuidPopup() {
        com.orhanobut.logger.Logger.t("voice-assistant").i("showGuidPopup::");
        if (BrandUtil.isXiaomi()) {
            isFirstGuid = false;
            Intent intent = new Intent(context, VoiceAssisSelectMiGuidPopup.class);
            context.startActivity(intent);
        } else if (guidPopup != null) {
            guidPopup.displayPopup();
        }
    }

    /**
     * One-time offer. It returns early while the stored flag is false, and also on a first cold
     * boot; in that case the flag is left set, so a later check can still show the offer.
     */
    private void showNewFunFirstGuid() {
        boolean isShow = (Boolean) DeviceConfig.getDeviceConfig(context, "voice_cmd_boot_first_guid_show", Boolean.TRUE);
        com.orhanobut.logger.Logger.t("voice-assistant").i("showNewFunFirstGuid::" + "isShow#" + isShow + ",isFirstColdBoot:" + isFirstColdBoot());
        if (!isShow || isFirstColdBoot()) {
            com.orhanobut.logger.Logger.t("voice-assistant").i("showNewFunFirstGuid return :: isShow = " + isShow);
            return;
        }
        if (firstGuidPopup == null) {
            // Tapping starts a user-driven flow: it sets isFirstGuid and asks
            // checkAndSwitchVoiceCmd to also turn the switch on.
            firstGuidPopup = new NewFunGuidDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isFirstGuid = true;
                    checkAndSwitchVoiceCmd(true);
                }
            });
        }
        // The flag is cleared before the state test, so the offer is used up even when nothing is
        // shown. Example: a state of SWITCH_ON clears the flag and returns without showing the
        // dialog.
        DeviceConfig.setDeviceConfig(context, "voice_cmd_boot_first_guid_show", Boolean.FALSE);
        // Without a device the state defaults to NOT_SUPPORT, which means the dialog is not shown.
        VoiceCommandState state = VoiceCommandState.NOT_SUPPORT;
        if (DeviceManager.getInstance().getRuntimeDevice() != null && DeviceManager.getInstance().getRuntimeDevice().getProvider() != null) {
            state = DeviceManager.getInstance().getRuntimeDevice().getProvider().getVoiceCommandState();
        }
        if (isFirstGuid || state != VoiceCommandState.SWITCH_OFF) {
            return;
        } else {
            firstGuidPopup.show();
        }
    }

    /**
     * Built once and reused; confirming opens the sound-mode settings screen by route, and
     * cancelling ends the guidance flow.
     */
    private void showSoundModeDialog() {
        if (soundModeDialog == null) {
            soundModeDialog =
                    new CommonDialog.Builder(context)
                            .setTitle(StringResourceIds.device_assistant_change_soundmode)
                            .setNegativeButton(StringResourceIds.device_assistant_cancel_settings, view -> {
                                isGuidCancelFailed = true;
                                isFirstGuid = false;
                            })
                            .setPositiveButton(StringResourceIds.device_assistant_change_mode_settings, view -> ARouter.getInstance().build("/device/SoundModeSettingActivity").navigation())
                            .create();
        }
        soundModeDialog.show();
    }

    /**
     * If the app is already the default assistant, a toast is shown and the switch is turned on
     * only when needSwitch is true. Otherwise the default-assistant popup is prepared and then
     * displayed.
     */
    private void checkAndSwitchVoiceCmd(boolean needSwitch) {
        if (VoiceAssistantUtil.isAppAssistantDefault(context)) {
            AndroidUtils.showToast(context, VoiceAssistantUtil.getAlreadyEnabledToastRes());
            if (needSwitch) {
                switchVoiceCmdOn();
            }
            return;
        } else {
            showDefaultAssistantGuid();
            showGuidPopup();
        }
    }

    /**
     * Cancels any pending check and closes the guide popup and the select dialog; the new-feature
     * and sound-mode dialogs are not touched here.
     */
    public void destroy() {
        if (handler != null) {
            handler.removeCallbacks(checkRunnable);
        }
        if (guidPopup != null) {
            guidPopup.hidePopup();
            guidPopup = null;
        }
        if (selectDialog != null) {
            selectDialog.dismiss();
            selectDialog = null;
        }
    }

    /**
     * Cancels any pending check and closes the new-feature and select dialogs, but keeps
     * guidPopup.
     */
    public void dismissDialogs() {
        if (handler != null) {
            handler.removeCallbacks(checkRunnable);
        }
        if (firstGuidPopup != null) {
            firstGuidPopup.dismiss();
            firstGuidPopup = null;
        }
        if (selectDialog != null) {
            selectDialog.dismiss();
            selectDialog = null;
        }
    }

    /**
     * Meant to be called before startCheck: it sets whether the first check is delayed and records
     * a voice-command launch.
     */
    public void initCheck(boolean delayFirst) {
        com.orhanobut.logger.Logger.t("voice-assistant").i("initCheck#" + delayFirst);
        this.delayFirstCheck = delayFirst;
        checkVoiceCommandLaunch();
    }

    /**
     * Setting the flag to true also clears the given-up flag, so a new flow can reach the intent
     * branch again; setting it to false leaves that flag as it was.
     */
    public void setFirstGuid(boolean isFirstGuid) {
        VoiceCmdGuidCheck.isFirstGuid = isFirstGuid;
        if (isFirstGuid) {
            isGuidCancelFailed = false;
        }
    }

    /**
     * Example: after initCheck(true) with a handler, any pending check is removed and a new one is
     * posted 5000 ms later, and the next call runs at once because delayFirstCheck is then false.
     * With a null handler the check always runs immediately. The handler is kept so that later
     * calls can cancel the check.
     */
    public void startCheck(Intent intent, Handler handler) {
        com.orhanobut.logger.Logger.t("voice-assistant").i("startCheck#");
        if (!isVoiceCmdGuidAvailable()) {
            return;
        }
        this.handler = handler;
        this.pendingIntent = intent;
        if (delayFirstCheck) {
            if (handler != null) {
                handler.removeCallbacks(checkRunnable);
                handler.postDelayed(checkRunnable, 5000L);
            } else {
                checkGuidPopup(intent);
            }
        } else {
            checkGuidPopup(intent);
        }
        delayFirstCheck = false;
    }

}
