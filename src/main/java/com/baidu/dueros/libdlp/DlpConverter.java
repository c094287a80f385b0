/*
 * Converts DLP protocol messages between JSON text and typed bean objects. It picks the Payload
 * subclass for each message from a static registry keyed by namespace, name and direction.
 * Incoming to-client strings go through stringToToClientOuter. To-server strings go through
 * stringToToServer (header and payload at top level) or stringToToServerOuter (wrapped under
 * to_server). Outgoing ToServerOuter objects are turned back into text by toServerOuterToString.
 * Each parse step reads the envelope with Gson, looks up the class for its header, reads the
 * payload part of the same string into that class and stores the payload's raw JSON on it;
 * registerParserMap and unRegisterParserMap change the shared registry at runtime.
 */
package com.baidu.dueros.libdlp;

import android.text.TextUtils;

import com.baidu.dueros.common.Logger;
import com.baidu.dueros.libdlp.bean.Header;
import com.baidu.dueros.libdlp.bean.NameSpaceAndNameBean;
import com.baidu.dueros.libdlp.bean.Payload;
import com.baidu.dueros.libdlp.bean.RawPayload;
import com.baidu.dueros.libdlp.bean.TTSInfo.TTSInfoGetTTSInfoPayload;
import com.baidu.dueros.libdlp.bean.TTSInfo.TTSInfoStatusPayload;
import com.baidu.dueros.libdlp.bean.TTSInfo.UpdateTTSInfoPayload;
import com.baidu.dueros.libdlp.bean.ToClient;
import com.baidu.dueros.libdlp.bean.ToClientOuter;
import com.baidu.dueros.libdlp.bean.ToServer;
import com.baidu.dueros.libdlp.bean.ToServerOuter;
import com.baidu.dueros.libdlp.bean.alerts.AlertDeleteAlertSuccessPayload;
import com.baidu.dueros.libdlp.bean.alerts.AlertGetHourlyChimePayload;
import com.baidu.dueros.libdlp.bean.alerts.AlertGetStatusPayload;
import com.baidu.dueros.libdlp.bean.alerts.AlertHourlyChimeStatusPayload;
import com.baidu.dueros.libdlp.bean.alerts.AlertSetAlertSuccessPayload;
import com.baidu.dueros.libdlp.bean.alerts.AlertSetHourlyChimePayload;
import com.baidu.dueros.libdlp.bean.alerts.AlertStatusPayload;
import com.baidu.dueros.libdlp.bean.alerts.DeleteAlertPayload;
import com.baidu.dueros.libdlp.bean.audioPlayer.AudioPlayerNotifyStatusPayload;
import com.baidu.dueros.libdlp.bean.audioPlayer.AudioPlayerStatusPayload;
import com.baidu.dueros.libdlp.bean.audioPlayer.AudioplayerGetStatusPayload;
import com.baidu.dueros.libdlp.bean.audioPlayer.PlaybackFailedPayload;
import com.baidu.dueros.libdlp.bean.audioPlayer.PlaybackFinishedPayload;
import com.baidu.dueros.libdlp.bean.audioPlayer.PlaybackNearlyFinishedPayload;
import com.baidu.dueros.libdlp.bean.audioPlayer.PlaybackPausedPayload;
import com.baidu.dueros.libdlp.bean.audioPlayer.PlaybackResumedPayload;
import com.baidu.dueros.libdlp.bean.audioPlayer.PlaybackStartedPayload;
import com.baidu.dueros.libdlp.bean.audioPlayer.PlaybackStoppedPayload;
import com.baidu.dueros.libdlp.bean.audioPlayer.PlaybackStutterFinishedPayload;
import com.baidu.dueros.libdlp.bean.audioPlayer.PlaybackStutterStartedPayload;
import com.baidu.dueros.libdlp.bean.audioPlayer.SeekToPayload;
import com.baidu.dueros.libdlp.bean.autentication.AuthenticationStatusPayload;
import com.baidu.dueros.libdlp.bean.autentication.PassportPairPayload;
import com.baidu.dueros.libdlp.bean.autentication.PassportPairReturnPayload;
import com.baidu.dueros.libdlp.bean.autentication.ThirdPartyPairPayload;
import com.baidu.dueros.libdlp.bean.autentication.ThirdPartyPairReturnPayload;
import com.baidu.dueros.libdlp.bean.autentication.VerifyUserPayload;
import com.baidu.dueros.libdlp.bean.autentication.VerifyUserReturnPayload;
import com.baidu.dueros.libdlp.bean.bluetooth.BluetoothConnectPayload;
import com.baidu.dueros.libdlp.bean.bluetooth.BluetoothDisconnectPayload;
import com.baidu.dueros.libdlp.bean.bluetooth.BluetoothGetStatusPayload;
import com.baidu.dueros.libdlp.bean.bluetooth.BluetoothSetParamPayload;
import com.baidu.dueros.libdlp.bean.bluetooth.BluetoothStatusPayload;
import com.baidu.dueros.libdlp.bean.bluetooth.BluetoothUnbindPayload;
import com.baidu.dueros.libdlp.bean.dci.DciGetStatusAckPayload;
import com.baidu.dueros.libdlp.bean.dci.DciGetStatusPayload;
import com.baidu.dueros.libdlp.bean.dci.DciLocalElectionModeAckPayload;
import com.baidu.dueros.libdlp.bean.dci.DciSetLocalElectionModePayload;
import com.baidu.dueros.libdlp.bean.location.LocationGetStatusPayload;
import com.baidu.dueros.libdlp.bean.location.LocationSetLocationPayload;
import com.baidu.dueros.libdlp.bean.location.LocationStatusPayload;
import com.baidu.dueros.libdlp.bean.messagebox.MessageBoxPullPayload;
import com.baidu.dueros.libdlp.bean.oobe.OOBEStatusPayload;
import com.baidu.dueros.libdlp.bean.p2pregister.P2pForwardPayload;
import com.baidu.dueros.libdlp.bean.playbackContorller.PlaybackControllerNextCommandIssuedPayload;
import com.baidu.dueros.libdlp.bean.playbackContorller.PlaybackControllerPreviousCommandIssuedPayload;
import com.baidu.dueros.libdlp.bean.playbackContorller.ToggleCommandIssuedPayload;
import com.baidu.dueros.libdlp.bean.protocol.GetSupportedNamespacesPayload;
import com.baidu.dueros.libdlp.bean.protocol.SupportedNamespacesPayLoad;
import com.baidu.dueros.libdlp.bean.push.PullPayload;
import com.baidu.dueros.libdlp.bean.screen.ButtonClickedPayload;
import com.baidu.dueros.libdlp.bean.screen.GetRenderAudioListPayload;
import com.baidu.dueros.libdlp.bean.screen.GetRenderPlayerInfoPayload;
import com.baidu.dueros.libdlp.bean.screen.LinkClickedPayload;
import com.baidu.dueros.libdlp.bean.screen.RadioButtonClickedPayload;
import com.baidu.dueros.libdlp.bean.screen.RenderAlarmListPayload;
import com.baidu.dueros.libdlp.bean.screen.RenderAudioListPayload;
import com.baidu.dueros.libdlp.bean.screen.RenderCardPayload;
import com.baidu.dueros.libdlp.bean.screen.RenderConfirmDialogPayload;
import com.baidu.dueros.libdlp.bean.screen.RenderPlayerInfoPayload;
import com.baidu.dueros.libdlp.bean.screen.RenderTimerListPayload;
import com.baidu.dueros.libdlp.bean.screen.RenderVoiceInputTextPayload;
import com.baidu.dueros.libdlp.bean.screen.RenderWeatherPayload;
import com.baidu.dueros.libdlp.bean.screen.ScreenGetStatusPayload;
import com.baidu.dueros.libdlp.bean.settings.SettingsGetStatusAckPayload;
import com.baidu.dueros.libdlp.bean.settings.SettingsGetStatusPayload;
import com.baidu.dueros.libdlp.bean.settings.SettingsSetChildFriendlyModeAckPayload;
import com.baidu.dueros.libdlp.bean.settings.SettingsSetChildFriendlyModePayload;
import com.baidu.dueros.libdlp.bean.settings.SettingsSetDebugModeAckPayload;
import com.baidu.dueros.libdlp.bean.settings.SettingsSetDebugModePayload;
import com.baidu.dueros.libdlp.bean.settings.SettingsSetDeviceNameAckPayload;
import com.baidu.dueros.libdlp.bean.settings.SettingsSetDeviceNamePayload;
import com.baidu.dueros.libdlp.bean.settings.SettingsSetIncomingCallWhiteListAckPayload;
import com.baidu.dueros.libdlp.bean.settings.SettingsSetIncomingCallWhiteListPayload;
import com.baidu.dueros.libdlp.bean.speakerController.SpeakerControllerAdjustVolumePayload;
import com.baidu.dueros.libdlp.bean.speakerController.SpeakerControllerGetStatusPayload;
import com.baidu.dueros.libdlp.bean.speakerController.SpeakerControllerSetMutePayload;
import com.baidu.dueros.libdlp.bean.speakerController.SpeakerControllerSetVolumePayload;
import com.baidu.dueros.libdlp.bean.speakerController.SpeakerControllerStatusPayload;
import com.baidu.dueros.libdlp.bean.systemInformation.SystemInfomationSetAlarmVolumePayload;
import com.baidu.dueros.libdlp.bean.systemInformation.SystemInfomationSetChildModePayload;
import com.baidu.dueros.libdlp.bean.systemInformation.SystemInfomationSetHourlyChimeVolumePayload;
import com.baidu.dueros.libdlp.bean.systemInformation.SystemInfomationSetLightThemePayload;
import com.baidu.dueros.libdlp.bean.systemInformation.SystemInfomationSetVolumeStepPayload;
import com.baidu.dueros.libdlp.bean.systemInformation.SystemInformationGetStatusPayload;
import com.baidu.dueros.libdlp.bean.systemInformation.SystemInformationHardResetPayLoad;
import com.baidu.dueros.libdlp.bean.systemInformation.SystemInformationOnlineStatusSyncPayload;
import com.baidu.dueros.libdlp.bean.systemInformation.SystemInformationStatusPayload;
import com.baidu.dueros.libdlp.bean.systemMode.SystemModeGetStatusPayload;
import com.baidu.dueros.libdlp.bean.systemMode.SystemModeStatusPayload;
import com.baidu.dueros.libdlp.bean.systemMode.SystemModeSwitchModePayload;
import com.baidu.dueros.libdlp.bean.systemUpdate.SystemUpdateGetStatusPayload;
import com.baidu.dueros.libdlp.bean.systemUpdate.SystemUpdateGetUpdateProgressStatusPayload;
import com.baidu.dueros.libdlp.bean.systemUpdate.SystemUpdatePayload;
import com.baidu.dueros.libdlp.bean.systemUpdate.SystemUpdateStatusPayload;
import com.baidu.dueros.libdlp.bean.systemUpdate.SystemUpdateUpdateProgressStatusPayload;
import com.baidu.dueros.libdlp.bean.tvlink.StartLinkPayload;
import com.baidu.dueros.libdlp.bean.tvlink.StartUnlinkPayload;
import com.baidu.dueros.libdlp.bean.tvlink.TvLinkGetStatusPayload;
import com.baidu.dueros.libdlp.bean.tvlink.TvLinkStatusPayload;
import com.baidu.dueros.libdlp.bean.wake.WakeStatusPayload;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * All members are static, and parserMap is the only state, so every caller sees the same
 * registrations.
 */
public class DlpConverter {

    private static final String TAG = "DlpConverter";
    /**
     * Maps a (namespace, name, direction) key to the Payload subclass Gson should build; the
     * direction string is "toClientPayload" or "toServerPayload", so one namespace and name can
     * map to different classes per direction. Lookups build a new key object each time, so they
     * hit only when that key is equal to the stored one under NameSpaceAndNameBean's equals and
     * hashCode. It is a plain static HashMap, and put replaces any earlier class for an equal key.
     */
    private static final HashMap<NameSpaceAndNameBean, Class> parserMap = new HashMap<>();

    static {
        // Runs once, when the class is initialized, before any converter method can read the map.
        Logger.i(TAG, "DlpConverter 注册to client payload");
        // To-client entries, read by stringToToClientOuter. Every class registered here must
        // extend Payload, because the caller casts the Gson result to Payload and a mismatch
        // throws ClassCastException.
        parserMap.put(new NameSpaceAndNameBean("dlp.system_information", "Status", "toClientPayload"), SystemInformationStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.system_information", "OnlineStatusSync", "toClientPayload"), SystemInformationOnlineStatusSyncPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.audio_player", "Status", "toClientPayload"), AudioPlayerStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.audio_player", "NotifyStatus", "toClientPayload"), AudioPlayerNotifyStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.audio_player", "PlaybackStarted", "toClientPayload"), PlaybackStartedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.audio_player", "PlaybackFinished", "toClientPayload"), PlaybackFinishedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.audio_player", "PlaybackNearlyFinished", "toClientPayload"), PlaybackNearlyFinishedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.audio_player", "PlaybackFailed", "toClientPayload"), PlaybackFailedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.audio_player", "PlaybackResumed", "toClientPayload"), PlaybackResumedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.audio_player", "PlaybackStutterFinished", "toClientPayload"), PlaybackStutterFinishedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.audio_player", "PlaybackStopped", "toClientPayload"), PlaybackStoppedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.audio_player", "PlaybackPaused", "toClientPayload"), PlaybackPausedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.audio_player", "PlaybackStutterStarted", "toClientPayload"), PlaybackStutterStartedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "RenderAudioList", "toClientPayload"), RenderAudioListPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "RenderPlayerInfo", "toClientPayload"), RenderPlayerInfoPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "RenderVoiceInputText", "toClientPayload"), RenderVoiceInputTextPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "RenderCard", "toClientPayload"), RenderCardPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "RenderConfirmDialog", "toClientPayload"), RenderConfirmDialogPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "RenderAlarmList", "toClientPayload"), RenderAlarmListPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "RenderTimerList", "toClientPayload"), RenderTimerListPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "RenderWeather", "toClientPayload"), RenderWeatherPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.speaker_controller", "Status", "toClientPayload"), SpeakerControllerStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.location", "Status", "toClientPayload"), LocationStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.protocol", "SupportedNamespaces", "toClientPayload"), SupportedNamespacesPayLoad.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.authentication", "Status", "toClientPayload"), AuthenticationStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.authentication", "VerifyUserReturn", "toClientPayload"), VerifyUserReturnPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.authentication", "PassportPairReturn", "toClientPayload"), PassportPairReturnPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.authentication", "ThirdPartyPairReturn", "toClientPayload"), ThirdPartyPairReturnPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.extensions.tv_link", "Status", "toClientPayload"), TvLinkStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.tts_info", "Status", "toClientPayload"), TTSInfoStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.alerts", "Status", "toClientPayload"), AlertStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.alerts", "HourlyChimeStatus", "toClientPayload"), AlertHourlyChimeStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.alerts", "SetAlertSuccess", "toClientPayload"), AlertSetAlertSuccessPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.alerts", "DeleteAlertSuccess", "toClientPayload"), AlertDeleteAlertSuccessPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.system_update", "Status", "toClientPayload"), SystemUpdateStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.system_update", "UpdateProgressStatus", "toClientPayload"), SystemUpdateUpdateProgressStatusPayload.class);

        // The same screen names under a second namespace reuse the dlp.screen classes, so both
        // namespaces give identical types. RenderConfirmDialog is registered only under
        // dlp.screen, so under this namespace it falls back to a plain Payload.
        parserMap.put(new NameSpaceAndNameBean("ai.dueros.device_interface.screen", "RenderAudioList", "toClientPayload"), RenderAudioListPayload.class);
        parserMap.put(new NameSpaceAndNameBean("ai.dueros.device_interface.screen", "RenderPlayerInfo", "toClientPayload"), RenderPlayerInfoPayload.class);
        parserMap.put(new NameSpaceAndNameBean("ai.dueros.device_interface.screen", "RenderVoiceInputText", "toClientPayload"), RenderVoiceInputTextPayload.class);
        parserMap.put(new NameSpaceAndNameBean("ai.dueros.device_interface.screen", "RenderCard", "toClientPayload"), RenderCardPayload.class);
        parserMap.put(new NameSpaceAndNameBean("ai.dueros.device_interface.screen", "RenderAlarmList", "toClientPayload"), RenderAlarmListPayload.class);
        parserMap.put(new NameSpaceAndNameBean("ai.dueros.device_interface.screen", "RenderTimerList", "toClientPayload"), RenderTimerListPayload.class);
        parserMap.put(new NameSpaceAndNameBean("ai.dueros.device_interface.screen", "RenderWeather", "toClientPayload"), RenderWeatherPayload.class);

        // Status and ack replies for further namespaces; several names ending in Ack pair with
        // to-server requests registered further down under the same namespace.
        parserMap.put(new NameSpaceAndNameBean("dlp.system_mode", "Status", "toClientPayload"), SystemModeStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.bluetooth", "Status", "toClientPayload"), BluetoothStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.settings", "SetChildFriendlyModeAck", "toClientPayload"), SettingsSetChildFriendlyModeAckPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.settings", "GetStatusAck", "toClientPayload"), SettingsGetStatusAckPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.settings", "SetDeviceNameAck", "toClientPayload"), SettingsSetDeviceNameAckPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.settings", "SetDebugModeAck", "toClientPayload"), SettingsSetDebugModeAckPayload.class);
        // Two names share OOBEStatusPayload; the keys still differ by name, so both entries are
        // needed for both messages to be typed.
        parserMap.put(new NameSpaceAndNameBean("dlp.oobe", "RenderNoviceTask", "toClientPayload"), OOBEStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.oobe", "Exit", "toClientPayload"), OOBEStatusPayload.class);
        // The name "Pull" maps to different classes in two namespaces, and only the namespace part
        // of the key keeps them apart.
        parserMap.put(new NameSpaceAndNameBean("dlp.app_push_message", "Pull", "toClientPayload"), PullPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.messagebox", "Pull", "toClientPayload"), MessageBoxPullPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.settings", "SetIncomingCallWhiteListAck", "toClientPayload"), SettingsSetIncomingCallWhiteListAckPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.dci", "GetStatusAck", "toClientPayload"),DciGetStatusAckPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.dci", "LocalElectionModeAck", "toClientPayload"),DciLocalElectionModeAckPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.wake", "Status", "toClientPayload"),WakeStatusPayload.class);

        // to server payload
        parserMap.put(new NameSpaceAndNameBean("dlp.system_information", "SetLightTheme", "toServerPayload"), SystemInfomationSetLightThemePayload.class);
        // Keys tagged "toServerPayload" are read by both stringToToServer and
        // stringToToServerOuter, so each entry serves the flat and the wrapped to-server forms
        // alike.
        parserMap.put(new NameSpaceAndNameBean("dlp.system_information", "GetStatus", "toServerPayload"), SystemInformationGetStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.system_information", "HardReset", "toServerPayload"), SystemInformationHardResetPayLoad.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.system_information", "SetChildMode", "toServerPayload"), SystemInfomationSetChildModePayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.system_information", "SetVolumeStep", "toServerPayload"), SystemInfomationSetVolumeStepPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.system_information", "SetAlarmVolume", "toServerPayload"), SystemInfomationSetAlarmVolumePayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.system_information", "SetHourlyChimeVolume", "toServerPayload"), SystemInfomationSetHourlyChimeVolumePayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.audio_player", "SeekTo", "toServerPayload"), SeekToPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.audio_player", "GetStatus", "toServerPayload"), AudioplayerGetStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "GetStatus", "toServerPayload"), ScreenGetStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "GetRenderPlayerInfo", "toServerPayload"), GetRenderPlayerInfoPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "GetRenderAudioList", "toServerPayload"), GetRenderAudioListPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "ButtonClicked", "toServerPayload"), ButtonClickedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "RadioButtonClicked", "toServerPayload"), RadioButtonClickedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "LinkClicked", "toServerPayload"), LinkClickedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.speaker_controller", "GetStatus", "toServerPayload"), SpeakerControllerGetStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.speaker_controller", "SetVolume", "toServerPayload"), SpeakerControllerSetVolumePayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.speaker_controller", "AdjustVolume", "toServerPayload"), SpeakerControllerAdjustVolumePayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.speaker_controller", "SetMute", "toServerPayload"), SpeakerControllerSetMutePayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.location", "GetStatus", "toServerPayload"), LocationGetStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.location", "SetLocation", "toServerPayload"), LocationSetLocationPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.alerts", "GetStatus", "toServerPayload"), AlertGetStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.alerts", "DeleteAlert", "toServerPayload"), DeleteAlertPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.alerts", "GetHourlyChime", "toServerPayload"), AlertGetHourlyChimePayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.alerts", "SetHourlyChime", "toServerPayload"), AlertSetHourlyChimePayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.protocol", "GetSupportedNamespaces", "toServerPayload"), GetSupportedNamespacesPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.authentication", "VerifyUser", "toServerPayload"), VerifyUserPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.authentication", "PassportPair", "toServerPayload"), PassportPairPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.authentication", "ThirdPartyPair", "toServerPayload"), ThirdPartyPairPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.extensions.tv_link", "GetStatus", "toServerPayload"), TvLinkGetStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.extensions.tv_link", "StartLink", "toServerPayload"), StartLinkPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.extensions.tv_link", "StartUnlink", "toServerPayload"), StartUnlinkPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.tts_info", "GetTTSInfo", "toServerPayload"), TTSInfoGetTTSInfoPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.tts_info", "UpdateTTSInfo", "toServerPayload"), UpdateTTSInfoPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.system_update", "GetStatus", "toServerPayload"), SystemUpdateGetStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.system_update", "Update", "toServerPayload"), SystemUpdatePayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.system_update", "GetUpdateProgressStatus", "toServerPayload"), SystemUpdateGetUpdateProgressStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.playback_controller", "ToggleCommandIssued", "toServerPayload"), ToggleCommandIssuedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.playback_controller", "NextCommandIssued", "toServerPayload"), PlaybackControllerNextCommandIssuedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.playback_controller", "PreviousCommandIssued", "toServerPayload"), PlaybackControllerPreviousCommandIssuedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.system_mode", "GetStatus", "toServerPayload"), SystemModeGetStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.system_mode", "SwitchMode", "toServerPayload"), SystemModeSwitchModePayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.bluetooth", "GetStatus", "toServerPayload"), BluetoothGetStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.bluetooth", "SetParam", "toServerPayload"), BluetoothSetParamPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.bluetooth", "Connect", "toServerPayload"), BluetoothConnectPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.bluetooth", "Disconnect", "toServerPayload"), BluetoothDisconnectPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.bluetooth", "Unbind", "toServerPayload"), BluetoothUnbindPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.settings", "GetStatus", "toServerPayload"), SettingsGetStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.settings", "SetChildFriendlyMode", "toServerPayload"), SettingsSetChildFriendlyModePayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.settings", "SetDeviceName", "toServerPayload"), SettingsSetDeviceNamePayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.settings", "SetDebugMode", "toServerPayload"), SettingsSetDebugModePayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.settings", "SetIncomingCallWhiteList", "toServerPayload"), SettingsSetIncomingCallWhiteListPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.dci", "GetStatus", "toServerPayload"), DciGetStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.dci", "SetLocalElectionMode", "toServerPayload"), DciSetLocalElectionModePayload.class);
        // The only entry here whose namespace lies outside dlp.*; its name is lower-case, so the
        // header must carry it in that form to match.
        parserMap.put(new NameSpaceAndNameBean("p2p.register", "p2pforward", "toServerPayload"), P2pForwardPayload.class);
    }

    /**
     * Reads the payload of a flat to-server message into classOfObject.
     * getPayloadFromFlutterMessage supplies the top-level "payload" object, or the whole message
     * when there is none, and Gson maps that text onto the class. Any exception from parsing is
     * printed and turned into null, so callers treat malformed input the same as a missing
     * payload.
     */
    private static <T> T getFlutterPayload(String target, Class<T> classOfObject) {
        try {
            Gson gson = new Gson();
            String payload = getPayloadFromFlutterMessage(target);
            if (payload == null) {
                return null;
            }
            // Gson ignores JSON fields the class does not declare, which is why the callers also
            // keep the raw payload text on the result.
            return gson.fromJson(payload, classOfObject);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Same as getFlutterPayload but for wrapped messages: the payload is taken from under
     * to_client, directive or to_server. It returns null when the chosen wrapper has no payload
     * object, or when parsing throws.
     */
    private static <T> T getPayload(String target, Class<T> classOfObject) {
        try {
            Gson gson = new Gson();
            String payload = getPayloadFromMessage(target);
            if (payload == null) {
                return null;
            }
            return gson.fromJson(payload, classOfObject);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * 从flutter发来的to_server消息中获取payload
     */
    private static String getPayloadFromFlutterMessage(String target) {
        Gson gson = new Gson();
        // Callers must pass non-empty JSON text. For null or empty input Gson returns null here
        // and the next line throws NullPointerException, and invalid JSON throws
        // JsonSyntaxException.
        JsonObject jsonObject = gson.fromJson(target, JsonObject.class);
        // A top-level "payload" object wins; without one the whole message is treated as the
        // payload. Example: {"header":{},"payload":{"volume":5}} gives {"volume":5}, and
        // {"volume":5} on its own also gives {"volume":5}. A "payload" member that is not a JSON
        // object makes getAsJsonObject throw ClassCastException, which only getFlutterPayload
        // catches.
        if (jsonObject.getAsJsonObject("payload") != null) {
            jsonObject = jsonObject.getAsJsonObject("payload");
        }
        if (jsonObject == null) {
            return null;
        }
        return jsonObject.toString();
    }

    /**
     * 从to_client、directive或to_server消息中提取出payload
     */
    private static String getPayloadFromMessage(String target) {
        Gson gson = new Gson();
        // Same input rule as the flat helper: null or empty text leads to a NullPointerException
        // on the next line, and invalid JSON throws.
        JsonObject jsonObject = gson.fromJson(target, JsonObject.class);
        // Wrappers are tried in this order and the first one present wins, so a message carrying
        // both to_client and to_server yields the to_client payload. Example:
        // {"to_server":{"header":{},"payload":{"mute":true}}} gives {"mute":true}.
        if (jsonObject.getAsJsonObject("to_client") != null) {
            jsonObject = jsonObject.getAsJsonObject("to_client").getAsJsonObject("payload");
        } else if (jsonObject.getAsJsonObject("directive") != null) {
            jsonObject = jsonObject.getAsJsonObject("directive").getAsJsonObject("payload");
        } else if (jsonObject.getAsJsonObject("to_server") != null) {
            jsonObject = jsonObject.getAsJsonObject("to_server").getAsJsonObject("payload");
        }
        // Reached when the chosen wrapper has no payload member. If none of the three wrappers
        // exists, jsonObject is still the whole message, which is returned as the payload.
        if (jsonObject == null) {
            return null;
        }
        return jsonObject.toString();
    }

    /**
     * Wraps a RawPayload in a ToClientOuter without parsing it. The RawPayload is attached through
     * setServerMessage and no typed Payload is set. Input whose body or token is null is rejected
     * with null, so callers receive only wrappers around payloads that carry a token.
     */
    public static ToClientOuter rawpayloadToToClientOuter(RawPayload payload) {
        if (payload == null || payload.getBody() == null || payload.getBody().getToken() == null) {
            return null;
        }
        ToClient toClient = new ToClient();
        // A Header built from two empty strings, so code reading the header of this ToClient gets
        // an object rather than null.
        toClient.setHeader(new Header("", ""));
        ToClientOuter toClientOuter = new ToClientOuter(toClient);
        toClientOuter.setServerMessage(payload);
        return toClientOuter;
    }

    /**
     * Adds or replaces the class for a key, including the built-in entries from the static block.
     * The class must extend Payload, since the parse methods cast to it, and Gson must be able to
     * build it. The change affects every later conversion in the process, because the map is
     * static.
     */
    public static void registerParserMap(NameSpaceAndNameBean nameSpaceAndNameBean, Class
            classOfObject) {
        parserMap.put(nameSpaceAndNameBean, classOfObject);
    }

    /**
     * 将服务器返回的字符串转换成toClient的outer对象，同时设置payload的对象，后者从前者中提出
     */
    public static ToClientOuter stringToToClientOuter(String message) {
        if (message == null) {
            return null;
        }
        Gson gson = new Gson();
        // Invalid JSON is not caught here; Gson's exception reaches the caller. The header must be
        // present, because it is read below to build the key.
        ToClientOuter toClientOuter = gson.fromJson(message, ToClientOuter.class);
        if (toClientOuter == null || toClientOuter.getToClient() == null) {
            return null;
        }
        // 未注册的类型使用默认的Payload
        NameSpaceAndNameBean nameSpaceAndNameBean = new NameSpaceAndNameBean
                (toClientOuter.getToClient().getHeader().getNamespace(), toClientOuter
                        .getToClient().getHeader().getName(), "toClientPayload");
        // Example: header namespace "dlp.wake" and name "Status" give the key ("dlp.wake",
        // "Status", "toClientPayload"), which maps to WakeStatusPayload. A pair with no entry
        // yields null here.
        Class classOfObject = parserMap.get(nameSpaceAndNameBean);
        // The message is parsed a second time: getPayload pulls the payload out of the same string
        // from under to_client (or directive or to_server). An unregistered type always gets an
        // empty Payload and the conversion continues.
        Payload payload = classOfObject != null ? (Payload) getPayload(message, classOfObject) : new
                Payload();
        // A registered class whose payload cannot be read makes the whole conversion return null.
        // For an unregistered type whose wrapper lacks a payload, the Payload is non-null but its
        // raw message is set to null.
        if (payload == null) {
            return null;
        }
        // 附带上原始的payload
        payload.setRawMessage(getPayloadFromMessage(message));
        // Installs the typed payload on the ToClient. Callers read it from there, with the raw
        // JSON attached for any fields the class does not model.
        toClientOuter.getToClient().setPayload(payload);
        return toClientOuter;
    }

    /**
     * 将flutter发来的字符串转换成ToServer对象，同时设置payload的对象，后者从前者中提出
     */
    public static ToServer stringToToServer(String message) {
        if (message == null) {
            return null;
        }
        Gson gson = new Gson();
        // Expects the flat form, with header and payload at the top level rather than under
        // to_server; invalid JSON throws out of this call. A missing header returns null before
        // any lookup.
        ToServer toServer = gson.fromJson(message, ToServer.class);
        if (toServer == null || toServer.getHeader() == null) {
            return null;
        }
        NameSpaceAndNameBean nameSpaceAndNameBean = new NameSpaceAndNameBean
                (toServer.getHeader().getNamespace(), toServer.getHeader().getName(), "toServerPayload");
        // Example: namespace "dlp.speaker_controller" with name "SetMute" gives the key
        // ("dlp.speaker_controller", "SetMute", "toServerPayload"), which maps to
        // SpeakerControllerSetMutePayload.
        Class classOfObject = parserMap.get(nameSpaceAndNameBean);
        // As in stringToToClientOuter, an unregistered type falls back to an empty Payload, while
        // a registered class whose payload fails to parse makes the result null.
        Payload payload = classOfObject != null ? (Payload) getFlutterPayload(message, classOfObject) : new
                Payload();
        if (payload == null) {
            return null;
        }
        // 附带上原始的payload
        payload.setRawMessage(getPayloadFromFlutterMessage(message));
        // The raw JSON attached above is either the top-level payload object or, when the message
        // has none, the whole message text.
        toServer.setPayload(payload);
        return toServer;
    }

    /**
     * 将字符串转换成toServer的outer对象，同时设置payload的对象，后者从前者中提出
     */
    public static ToServerOuter stringToToServerOuter(String message) {
        if (message == null) {
            return null;
        }
        Gson gson = new Gson();
        // Expects the wrapped form {"to_server":{...}}, and invalid JSON throws out of this call.
        // The header inside to_server must be present, because it is read below to build the key
        // and the log line.
        ToServerOuter toServerOuter = gson.fromJson(message, ToServerOuter.class);
        if (toServerOuter == null || toServerOuter.getToServer() == null) {
            return null;
        }
        NameSpaceAndNameBean nameSpaceAndNameBean = new NameSpaceAndNameBean
                (toServerOuter.getToServer().getHeader().getNamespace(), toServerOuter
                        .getToServer().getHeader().getName(), "toServerPayload");
        // Logs the payload object as it stands right after the envelope is parsed, before the
        // typed one replaces it.
        Logger.i(TAG, "stringToToServerOuter namespace:" + toServerOuter.getToServer().getHeader().getNamespace() + ", name :" +
                toServerOuter.getToServer().getHeader().getName() + ", payload : " +
                toServerOuter.getToServer().getPayload());
        Class classOfObject = parserMap.get(nameSpaceAndNameBean);
        // Prints "true" when no class is registered for the key and "false" when one is found.
        Logger.i(TAG, "stringToToServerOuter classOfObject:" + (classOfObject == null ? "true" : "false"));
        // Unlike the other two parse methods, an unregistered type gives null here instead of a
        // default Payload, so only registered to-server messages pass through this path.
        if (classOfObject == null) {
            Logger.i(TAG, "stringToToServerOuter classOfObject == null");
            return null;
        }
        // A null result, from a missing payload under the wrapper or a parse failure, is not
        // rejected. The method still returns the envelope, with a null payload set on it.
        Payload payload = (Payload) getPayload(message, classOfObject);
        if (payload != null) {
            Logger.i(TAG, "stringToToServerOuter payload != null" + classOfObject.toString());
            // 附带上原始的payload
            payload.setRawMessage(getPayloadFromMessage(message));
        }
        Logger.i(TAG, "stringToToServerOuter payload:" + gson.toJson(payload));
        // Installs the typed payload, or null, on the inner ToServer before the envelope is
        // returned.
        toServerOuter.getToServer().setPayload(payload);
        return toServerOuter;
    }

    /**
     * Serializes an outgoing envelope, and toServerOuter must be non-null. When the payload
     * carries raw JSON, that JSON is sent in place of the typed payload, so fields Gson dropped
     * while building the typed class go out unchanged.
     */
    public static String toServerOuterToString(ToServerOuter toServerOuter) {
        // Pretty printing affects only the else branch. Disabling HTML escaping keeps characters
        // such as <, > and = as written instead of turning them into unicode escapes.
        Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
        // 有原始payload时用它替换序列化出的payload
        if (toServerOuter.getToServer() != null && toServerOuter.getToServer().getPayload()
                != null && !TextUtils.isEmpty(toServerOuter.getToServer().getPayload()
                .getRawMessage())) {
            // Turns the typed envelope into a JsonObject so one member can be swapped. This works
            // only if ToServerOuter serializes its inner object under "to_server", the same key
            // getPayloadFromMessage reads; otherwise toServer is null and add throws.
            JsonObject jsonObject = gson.fromJson(gson.toJson(toServerOuter), JsonObject.class);
            // The raw message must be the text of a JSON object; any other text throws here.
            JsonObject payload = gson.fromJson(toServerOuter.getToServer().getPayload()
                    .getRawMessage(), JsonObject.class);
            JsonObject toServer = jsonObject.getAsJsonObject("to_server");
            toServer.add("payload", payload);
            // JsonObject.toString gives compact JSON, so this branch's output is not
            // pretty-printed, unlike the else branch.
            return jsonObject.toString();
        } else {
            // Without raw JSON, the typed payload is serialized as Gson sees it, so only the
            // fields its class declares are sent.
            return gson.toJson(toServerOuter, ToServerOuter.class);
        }
    }

    /**
     * Removes the class for a key. Afterwards stringToToClientOuter and stringToToServer fall back
     * to an empty Payload for that type, and stringToToServerOuter returns null for it. A removed
     * built-in entry stays gone for the rest of the process, since the static block runs only
     * once.
     */
    public static void unRegisterParserMap(NameSpaceAndNameBean nameSpaceAndNameBean) {
        parserMap.remove(nameSpaceAndNameBean);
    }
}
