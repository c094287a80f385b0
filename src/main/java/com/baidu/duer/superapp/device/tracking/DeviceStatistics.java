/*
 * Builds analytics events for the device module and hands each one to StatisticsUtil, with one
 * static method per event. Each method fills up to two HashMaps and picks the StatisticsUtil entry
 * point that takes them. The first is an extras or params map. The second is a customer map whose
 * XCategory is a fixed label and whose ext0 and ext1 slots carry the variable values. The class
 * holds no fields, so the methods share no state and need no call order.
 */
package com.baidu.duer.superapp.device.tracking;

import android.text.TextUtils;

import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.network.ResponseCallback;

import java.util.HashMap;

/**
 * Every event name is a fixed URI string that goes to StatisticsUtil unchanged, so editing one
 * changes which event is reported.
 */
public class DeviceStatistics {

    /**
     * 记录耳习惯
     */
    public static void reportEarHabitSaved(String type){
        HashMap<String,Object> extra = new HashMap<>();
        // The key here is habitType, as in reportEarHabitAuditioned, while most other translation
        // events use type; keys are sent as written.
        extra.put("habitType",type);
        StatisticsUtil.reportEventWithExtras("dueros://appserver/tws_trans/EarHabitSaved",extra);
    }

    /**
     * 点击开始使用（新手引导页面）
     */
    public static void reportGuideStartClicked(String type){
        HashMap<String,Object> extra = new HashMap<>();
        extra.put("type",type);
        StatisticsUtil.reportEventWithExtras("dueros://appserver/tws_trans/GuideStartClicked",extra);
    }

    public static void reportGuideHintClicked(String type, String mode, String position) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("mode", mode);
        // The position argument goes under the key number, not position, next to type and mode.
        params.put("number", position);
        StatisticsUtil.reportEventWithExtras("dueros://appserver/tws_trans/GuideHintClicked", params);
    }

    /**
     * 用户复制历史记录点击
     */
    public static void reportHistoryCopied(String translatorMode){
        // A null or empty mode returns before anything is reported, so no HistoryCopyed event is
        // sent without a mode; the guard also keeps toLowerCase from running on null.
        if(TextUtils.isEmpty(translatorMode)){
            return;
        }
        HashMap<String,Object> extra = new HashMap<>();
        // Lower-casing uses the default locale, so "Dialogue" and "DIALOGUE" report as the same
        // value.
        extra.put("transMode",translatorMode.toLowerCase());
        StatisticsUtil.reportEventWithExtras("dueros://appserver/tws_trans/HistoryCopyed",extra);
    }

    /**
     * 历史记录按照不同上下文场景进行上报
     */
    public static void reportViewHistory(String translatorMode){
        // Same guard as reportHistoryCopied: a null or empty mode means no ViewHistory event.
        if(TextUtils.isEmpty(translatorMode)){
            return;
        }
        HashMap<String,Object> extra = new HashMap<>();
        extra.put("transMode",translatorMode.toLowerCase());
        StatisticsUtil.reportEventWithExtras("dueros://appserver/tws_trans/ViewHistory",extra);
    }

    /**
     * Splits its data across two maps: error_code goes in params, while eventId goes in the
     * customer map's ext0 under a fixed XCategory label; the false flag is passed through to
     * reportEventWithCustomerAndFlag.
     */
    public static void reportInterrupt(String errorCode,String eventId){
        HashMap<String, Object> params = new HashMap<>();
        params.put("error_code", errorCode);
        HashMap<String, Object> cutomer = new HashMap<>();
        cutomer.put("XCategory", "\u8033\u673a\u7ffb\u8bd1");
        cutomer.put("ext0", eventId);
        StatisticsUtil.reportEventWithCustomerAndFlag("dueros://appserver/tws_trans/Interrupt",params,cutomer,false);
    }

    public static void reportReconnection(String eventId){
        HashMap<String, Object> cutomer = new HashMap<>();
        cutomer.put("XCategory", "\u8033\u673a\u7ffb\u8bd1");
        cutomer.put("ext0", eventId);
        // Params is null, so only the customer map carries data; its XCategory label is the same
        // as in reportInterrupt, putting both events in one category.
        StatisticsUtil.reportEventWithCustomerAndFlag("dueros://appserver/tws_trans/Reconnection", null, cutomer,
                false);
    }


    /**
     * 翻译页面展示的时候上报
     */
    public static void reportTranslationDisplayed(String type){
        HashMap<String,Object> extra = new HashMap<>();
        extra.put("type",type);
        StatisticsUtil.reportEventWithExtras("dueros://appserver/tws_trans/TranslationDisplayed",extra);
    }

    /**
     * One translation shown on the translation page (TransViewActivity.reportTranslation).
     */
    public static void onTranslation(String src, String destLan, String result, String srcLan) {
        // All four strings are stored unchanged, including the full source text and result;
        // HashMap accepts nulls, so a missing argument is stored as null.
        HashMap<String,Object> extra = new HashMap<>();
        extra.put("src", src);
        extra.put("srcLan", srcLan);
        extra.put("destLan", destLan);
        extra.put("result", result);
        StatisticsUtil.reportEventWithExtras("dueros://appserver/tws_trans/Translation", extra);
    }

    /**
     * One input (query) on the translation page (TransViewActivity.reportInput).
     */
    public static void onInput(String query) {
        HashMap<String,Object> extra = new HashMap<>();
        extra.put("query", query);
        StatisticsUtil.reportEventWithExtras("dueros://appserver/tws_trans/Input", extra);
    }

    public static void reportTranslationClearScreenClicked(String type){
        HashMap<String,Object> extra = new HashMap<>();
        extra.put("type",type);
        StatisticsUtil.reportEventWithExtras("dueros://appserver/tws_trans/TranslationClearScreenClicked",extra);
    }


    public static void reportTranslationDurationRecorded(String type,String transMode,int duration,int count){
        HashMap<String,Object> extra = new HashMap<>();
        extra.put("type",type);
        // The transMode argument is reported under the key mode, and duration and count are boxed
        // as Integer values.
        extra.put("mode",transMode);
        extra.put("duration",duration);
        extra.put("count",count);
        StatisticsUtil.reportEventWithExtras("dueros://appserver/tws_trans/TranslationDurationRecorded",extra);
    }

    /**
     * 上报使用时长
     * @param duration 使用的总时长
     */
    public static void reportTranslationDurationUsed(String closeType,int duration){
        HashMap<String,Object> extra = new HashMap<>();
        // The closeType argument is reported under the key type.
        extra.put("type",closeType);
        extra.put("duration",duration);
        StatisticsUtil.reportEventWithExtras("dueros://appserver/tws_trans/TranslationDurationUsed",extra);
    }

    public static void reportDialogueLanguageSwitch(String transDirection){
        // This event sits under the dma path with its own XCategory label; the direction goes in
        // ext0 and no extras map is sent.
        HashMap<String, Object> cutomer = new HashMap<>();
        cutomer.put("XCategory", "\u7ffb\u8bd1\u8bed\u8a00");
        cutomer.put("ext0", transDirection);
        StatisticsUtil.reportEventWithCustomer("dueros://appserver/dma/DialogueLanguageSwitch",null,cutomer);
    }

    public static void reportTranslationMuteClicked(String type, Boolean isSelected){
        HashMap<String,Object> extra = new HashMap<>();
        extra.put("type",type);
        // isSelected is a boxed Boolean, so a null is stored as null rather than false.
        extra.put("isMuted",isSelected);
        StatisticsUtil.reportEventWithExtras("dueros://appserver/tws_trans/TranslationMuteClicked",extra);
    }

    /**
     * Sends both maps: enterPage and transMode as extras type and mode, and enterWay and btnLabel
     * as customer ext0 and ext1.
     */
    public static void reportTranslationStartClicked(String enterPage,String transMode,String enterWay,String btnLabel) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("type", enterPage);
        extra.put("mode",transMode);
        HashMap<String, Object> cutomer = new HashMap<>();
        cutomer.put("XCategory", "\u5f00\u59cb\u7ffb\u8bd1");
        cutomer.put("ext0", enterWay);
        cutomer.put("ext1", btnLabel);
        StatisticsUtil.reportEventWithCustomer("dueros://appserver/tws_trans/TranslationStartClicked",extra,cutomer);
    }


    public static void reportTwsBatteryWindowShown(){
        // Passes an empty map rather than null, unlike reportBooted, reportEvent and
        // reportTapSettingWarningDialogDisplayed, which pass null extras.
        StatisticsUtil.reportEventWithExtras("dueros://appserver/dma_voicecommand/TwsBatteryWindowShown",new HashMap<>());
    }

    /**
     * 耳机打开或关闭耳机检测功能时上报
     *
     * @param isOpen 打开：true，关闭：false
     */
    public static void reportEarDetection(boolean isOpen) {
        // The flag picks between two event names instead of sending a value, so opening and
        // closing count as separate events with no extras.
        StatisticsUtil.reportEventWithExtras(isOpen ? "dueros://appserver/dma_eardetection/EarDetectionOpen" :
                        "dueros://appserver/dma_eardetection/EarDetectionClose"
                , null);
    }

    /**
     * 上报耳机使用统计
     * @param info 耳机的使用信息
     */
    public static void reportWakeupInfo(Dma.LogInformation info, ResponseCallback<String> callback) {
        // A null info sends nothing, and the callback is then never handed to StatisticsUtil.
        if (info == null) {
            return;
        }
        // Copies each LogInformation getter one to one into a snake_case key, with left and right
        // earbud figures side by side; a new field in the message is only reported once a matching
        // line is added here.
        HashMap<String, Object> params = new HashMap<>();
        params.put("start_time", info.getStartTime());
        params.put("end_time", info.getEndTime());
        params.put("voice_wakeup_times", info.getVoiceWakeupTimes());
        params.put("tap_wakeup_times", info.getTapWakeupTimes());
        params.put("wakeup_dma_connected_times", info.getWakeupDmaConnectedTimes());
        params.put("wakeup_dma_disconnected_times", info.getWakeupDmaDisconnectedTimes());
        params.put("start_speech_times", info.getStartSpeechTimes());
        params.put("start_speech_ack_times", info.getStartSpeechAckTimes());
        params.put("provide_start_speech_times", info.getProvideStartSpeechTimes());
        params.put("left_a2dp_mute_times", info.getLeftA2DpMuteTimes());
        params.put("right_a2dp_mute_times", info.getRightA2DpMuteTimes());
        params.put("left_a2dp_block_times", info.getLeftA2DpBlockTimes());
        params.put("right_a2dp_block_times", info.getRightA2DpBlockTimes());
        params.put("left_a2dp_cpu_overload_times", info.getLeftA2DpCpuOverloadTimes());
        params.put("right_a2dp_cpu_overload_times", info.getRightA2DpCpuOverloadTimes());
        params.put("left_hfp_cpu_overload_times", info.getLeftHfpCpuOverloadTimes());
        params.put("right_hfp_cpu_overload_times", info.getRightHfpCpuOverloadTimes());
        params.put("left_a2dp_tts_drop_times", info.getLeftA2DpTtsDropTimes());
        params.put("right_a2dp_tts_drop_times", info.getRightA2DpTtsDropTimes());
        params.put("wakeup_tts_succeeded_times", info.getWakeupTtsSucceededTimes());
        params.put("wakeup_tts_failed_times", info.getWakeupTtsFailedTimes());
        params.put("launch_app_tts_succeeded_times", info.getLaunchAppTtsSucceededTimes());
        params.put("launch_app_tts_failed_times", info.getLaunchAppTtsFailedTimes());
        params.put("left_hfp_sco_disconnect_times", info.getLeftHfpScoDisconnectTimes());
        params.put("right_hfp_sco_disconnect_times", info.getRightHfpScoDisconnectTimes());
        params.put("left_working_time", info.getLeftWorkingTime());
        params.put("right_working_time", info.getRightWorkingTime());
        params.put("left_outside_time", info.getLeftOutsideTime());
        params.put("right_outside_time", info.getRightOutsideTime());
        params.put("left_wearing_on_time", info.getLeftWearingOnTime());
        params.put("right_wearing_on_time", info.getRightWearingOnTime());
        params.put("left_playing_music_time", info.getLeftPlayingMusicTime());
        params.put("right_playing_music_time", info.getRightPlayingMusicTime());
        params.put("left_talking_time", info.getLeftTalkingTime());
        params.put("right_talking_time", info.getRightTalkingTime());
        params.put("left_dma_connected_time", info.getLeftDmaConnectedTime());
        params.put("right_dma_connected_time", info.getRightDmaConnectedTime());

        // This is the only reporter here that passes a caller's callback to StatisticsUtil,
        // through reportEventWithCallback.
        StatisticsUtil.reportEventWithCallback("dueros://appserver/dma_asr/firmware/WakeupInfo", params, callback);
    }

    /**
     * 设置页点击【更多系统设置】
     */
    public static void reportMoreSettingClicked() {
        // Goes through postWithConnectedState, so the event carries the selected device's
        // connected flag; the null customer map means no customer data.
        postWithConnectedState("dueros://appserver/dma/MoreSettingClicked", null);
    }

    /**
     * 上报全屏播放视频数据
     */
    public static void reportFullScreenEntered() {
        StatisticsUtil.reportEvent("dueros://appserver/videoFeed/FullScreenEntered");
    }

    /**
     * 语音指令引导页，点击【放弃】
     */
    public static void reportVoiceCommandGuideAbandonClicked(){
        StatisticsUtil.reportEventWithExtras("dueros://appserver/dma_voicecommand/VoiceCommandGuideAbandonClicked",new HashMap<>());
    }

    /**
     * 进入语音指令引导页
     */
    public static void reportVoiceCommandGuideShown(){
        StatisticsUtil.reportEventWithExtras("dueros://appserver/dma_voicecommand/VoiceCommandGuideShown",new HashMap<>());
    }

    /**
     * 语音指令引导页，点击【去开启】
     */
    public static void reportVoiceCommandGuideTryClicked(){
        StatisticsUtil.reportEventWithExtras("dueros://appserver/dma_voicecommand/VoiceCommandGuideTryClicked",new HashMap<>());
    }

    /**
     * 语音指令开关关闭
     */
    public static void reportVoiceCommandSwitchClose(){
        StatisticsUtil.reportEventWithExtras("dueros://appserver/dma_voicecommand/VoiceCommandSwitchClose",new HashMap<>());
    }

    /**
     * 语音指令开关打开
     */
    public static void reportVoiceCommandSwitchOpen(){
        StatisticsUtil.reportEventWithExtras("dueros://appserver/dma_voicecommand/VoiceCommandSwitchOpen",new HashMap<>());
    }

    /**
     * 用户点击播放或者暂停按钮
     */
    public static void reportPlayButtonClicked(){
        StatisticsUtil.reportEventWithExtras("dueros://appserver/dma_voicenotes/PlayButtonClicked",new HashMap<>());
    }

    /**
     * 开始录音时上报录音方式
     */
    public static void reportStartRecord(String startRecordMode){
        HashMap<String, Object> cutomer = new HashMap<>();
        cutomer.put("XCategory", "\u5f55\u97f3\u65b9\u5f0f");
        cutomer.put("ext0",startRecordMode);
        StatisticsUtil.reportEventWithCustomer("dueros://appserver/dma_voicenotes/StartRecord",null,cutomer);
    }

    public static void reportBoxPowerTipNotification() {
        StatisticsUtil.reportEvent("dueros://appserver/box_power_tip/NotificationDisplay");
    }

    /**
     * Reads the selected device once, at call time. connected is true only when a device is
     * selected and its getConnectionState() returns 2, so with no selection the event reports
     * false. The flag is always sent as extras, and the caller's customer map, which may be null,
     * is passed through unchanged.
     */
    public static void postWithConnectedState(String eventName, HashMap<String,Object> customer) {
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        boolean connected = device != null
                && device.getConnectionState() == 2;
        HashMap<String,Object> extras = new HashMap<>();
        extras.put("connected", connected);
        StatisticsUtil.reportEventWithCustomer(eventName, extras, customer);
    }

    /**
     * Copies only errorCode and errorMsg from extras, and only when present, so any other keys are
     * dropped; name is always added, even when null.
     */
    public static void reportDeviceDisconnected(HashMap<String,String> extras,String name) {
        HashMap<String,Object> map = new HashMap<>();
        if ( extras.containsKey("errorCode")) {
            // String.valueOf turns a null stored under errorCode into the text "null", while a
            // null errorMsg stays null.
            map.put("errorCode", String.valueOf(extras.get("errorCode")));
        }
        if (extras.containsKey("errorMsg")) {
            map.put("errorMsg", extras.get("errorMsg"));
        }
        map.put("name",name);

        StatisticsUtil.reportEventWithExtras("dueros://appserver/dma/DeviceDisconnected", map);
    }

    /**
     * Copies four keys from extras, each only if present: errorCode, errorMsg, connectionState and
     * name. It then always adds isFirst.
     */
    public static void reportDeviceConnectFailed(boolean isFirst, HashMap<String,String> extras) {
        HashMap<String,Object> map = new HashMap<>();
        if (extras.containsKey("errorCode")) {
            map.put("errorCode", String.valueOf(extras.get("errorCode")));
        }
        if (extras.containsKey("errorMsg")) {
            map.put("errorMsg", extras.get("errorMsg"));
        }
        if (extras.containsKey("connectionState")) {
            map.put("connectionState", extras.get("connectionState"));
        }
        if (extras.containsKey("name")) {
            map.put("name", extras.get("name"));
        }
        map.put("isFirst",isFirst);

        StatisticsUtil.reportEventWithExtras("dueros://appserver/dma/DeviceConnectFailed", map);
    }

    public static void reportDeviceConnectSucceeded(String name, boolean isFirst, HashMap<String,String> extras) {
        HashMap<String,Object> map = new HashMap<>();

        // Only mac is taken from extras; name comes as its own argument here, unlike
        // reportDeviceConnectFailed, which reads it from the map.
        if (extras.containsKey("mac")) {
            map.put("mac", extras.get("mac"));
        }
        map.put("isFirst", isFirst);
        map.put("name",name);

        StatisticsUtil.reportEventWithExtras("dueros://appserver/dma/DeviceConnectSucceeded", map);
    }

    public static void reportBooted(){
        StatisticsUtil.reportEventWithExtras("dueros://appserver/dma/Booted",null);
    }

    public static void reportEarphoneActivateState(boolean leftEarphoneActivated, boolean rightEarphoneActivated) {
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("leftEarphoneActivated", leftEarphoneActivated);
        extras.put("rightEarphoneActivated", rightEarphoneActivated);

        StatisticsUtil.reportEventWithExtras("dueros://appserver/dma/EarphoneActivateState", extras);
    }

    public static void reportTapSettingEnter(String left, String right) {
        // Enter and exit differ only in the ENTER or EXIT type passed to reportTapSetting.
        reportTapSetting("ENTER",left, right);
    }

    public static void reportTapSettingExit(String left, String right) {
        reportTapSetting("EXIT", left, right);
    }

    public static void reportHomeWakeupOpen(){
        StatisticsUtil.reportEventWithExtras("dueros://appserver/tws_localWakeup/HomeWakeupOpen",new HashMap<>());
    }


    public static void reportLocalTtsStateChanged(String on__off){
        HashMap<String,Object> extra = new HashMap<>();
        // The on or off value goes under the key type.
        extra.put("type",on__off);
        StatisticsUtil.reportEventWithExtras("dueros://appserver/tws_local_tts/StateChanged",extra);
    }

    public static void reportLocalWakeupDialogClicked(String on_off){
        HashMap<String,Object> extra = new HashMap<>();
        extra.put("type",on_off);
        StatisticsUtil.reportEventWithExtras("dueros://appserver/tws_localWakeup/DialogClicked",extra);
    }

    /**
     * 本地wakeup状态改变
     */
    public static void reportLocalWakeupStateChanged(String on_off){
        HashMap<String,Object> extra = new HashMap<>();
        extra.put("type",on_off);
        StatisticsUtil.reportEventWithExtras("dueros://appserver/tws_localWakeup/StateChanged",extra);
    }

    /**
     * Generic path for callers that already have an event name: nothing but the name is sent, with
     * null extras.
     */
    public static void reportEvent(String eventName) {
        StatisticsUtil.reportEventWithExtras(eventName, null);

    }

    /**
     * A "bluetooth_dma" device became the selected device (DeviceSkeletonModule's selection listener).
     */
    public static void onDmaDeviceSelected() {
        reportEvent("dueros://appserver/dma/DeviceSelected");
    }

    /**
     * OTA页面展示时上报来源
     */
    public static void reportOtaPageDisplayed(String type){
        HashMap<String,Object>extra = new HashMap<>();
        // The type argument is reported under the key from.
        extra.put("from",type);
        StatisticsUtil.reportEventWithExtras("dueros://appserver/dma_ota/PageDisplayed",extra);
    }

    /**
     *首页推广卡片点击
     */
    public static void reportPromotionCardClicked(String cardName) {
        HashMap<String,Object> cutomer = new HashMap<>();
        // Card clicks and card closes use separate XCategory labels, each with the card name in
        // ext0.
        cutomer.put("XCategory", "\u9996\u9875\u63a8\u5e7f\u5361\u7247\u70b9\u51fb");
        cutomer.put("ext0", cardName);
        StatisticsUtil.reportEventWithCustomer("dueros://appserver/dma/PromotionCardClicked", null, cutomer);
    }

    public static void reportPromotionCardCloseClicked(String cardName) {
        HashMap<String,Object> cutomer = new HashMap<>();
        cutomer.put("XCategory", "\u9996\u9875\u63a8\u5e7f\u5361\u7247\u5173\u95ed");
        cutomer.put("ext0", cardName);
        StatisticsUtil.reportEventWithCustomer("dueros://appserver/dma/PromotionCardCloseClicked", null, cutomer);
    }

    /**
     * APP收到START_SPEECH的回复时上报, extra0为command
     */
    public static void reportReceivedStartSpeech(String command) {
        HashMap<String,Object> cutomer = new HashMap<>();
        // The command from the START_SPEECH reply goes in ext0 under a fixed label.
        cutomer.put("XCategory", "\u8bed\u97f3\u52a9\u624b");
        cutomer.put("ext0", command);
        StatisticsUtil.reportEventWithCustomer("dueros://appserver/dma_asr/app/ReceivedStartSpeech",null,cutomer);
    }

    /**
     * 每次进入寻找耳机页面上报
     */
    public static void reportSettingEntranceClicked() {
        // Sends an empty extras map, so only the event name carries meaning.
        StatisticsUtil.reportEventWithExtras("dueros://appserver/dma_searchearphone/SettingEntraceClicked",new HashMap<>());
    }

    /**
     * 设置页面开关状态 ON、OFF ext0定义了类型
     */
    public static void reportSettingSwitchStatus(String type, boolean status) {
        HashMap<String, Object> cutomer = new HashMap<>();
        cutomer.put("XCategory", "\u8bbe\u7f6e\u9875\u9762\u5f00\u5173\u72b6\u6001");
        cutomer.put("ext0", type);
        // status becomes the text ON or OFF in ext1, with the switch type in ext0; for example,
        // reportSettingSwitchStatus(t, false) sends ext1=OFF.
        cutomer.put("ext1",status?"ON":"OFF");
        StatisticsUtil.reportEventWithCustomer("dueros://appserver/dma/SettingSwtichFunctionsStatus",null,cutomer);
    }

    /**
     * 音效定制成功时上报
     */
    public static void reportSoundEffectsSuccess(String category1) {
        HashMap<String, Object> cutomer = new HashMap<>();
        cutomer.put("XCategory", "\u97f3\u6548\u5b9a\u5236");
        // The category1 argument goes in ext0 under a fixed label.
        cutomer.put("ext0", category1);
        StatisticsUtil.reportEventWithCustomer("dueros://appserver/dma_sound_effects/Success",null,cutomer);
    }

    /**
     * 上报提前结束的原因
     * ext0：原因类型
     */
    public static void reportEarlyReturnReason(String extra0) {
        HashMap<String, Object> cutomer = new HashMap<>();
        cutomer.put("XCategory", "\u63d0\u524d\u7ed3\u675f\u7684\u539f\u56e0");
        // The reason type goes in ext0, as the method's own comment states.
        cutomer.put("ext0", extra0);
        StatisticsUtil.reportEventWithCustomer("dueros://appserver/dma_asr/app/ReceiveStarSpeechAndEarlyReturn",null,cutomer);
    }

    /**
     * left and right are sent twice, as extras keys left and right next to type, and as customer
     * ext0 and ext1 under a fixed label, so both maps carry the same tap choices.
     */
    private static void reportTapSetting(String type, String left, String right) {
        HashMap<String,Object> extras = new HashMap<>();
        extras.put("type", type);
        extras.put("left", left);
        extras.put("right", right);

        HashMap<String, Object> customer = new HashMap<>();
        customer.put("XCategory", "\u6572\u51fb\u8bbe\u7f6e");
        customer.put("ext0", left);
        customer.put("ext1",right);

        StatisticsUtil.reportEventWithCustomer("dueros://appserver/dma/TapSettingRecorded", extras, customer);
    }

    public static void reportTapSettingWarningDialogDisplayed() {
        StatisticsUtil.reportEventWithExtras("dueros://appserver/dma/TapSettingWarningDialogDisplayed", null);
    }

    /**
     * 音色试听
     */
    public static void reportEarHabitAuditioned(String type){
        HashMap<String,Object> extra = new HashMap<>();
        // Uses the habitType key, like reportEarHabitSaved.
        extra.put("habitType",type);
        StatisticsUtil.reportEventWithExtras("dueros://appserver/tws_trans/EarHabitAuditioned",extra);
    }

    public static void reportEarHabitDisplayed(){
        StatisticsUtil.reportEventWithExtras("dueros://appserver/tws_trans/EarHabitDisplayed",new HashMap<>());
    }
}
