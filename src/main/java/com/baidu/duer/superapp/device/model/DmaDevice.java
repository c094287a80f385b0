package com.baidu.duer.superapp.device.model;

import com.baidu.duer.superapp.core.device.bean.BluetoothDevice;

/**
 * The app's record of a DMA earbud or speaker ("bluetooth_dma" in the device list). It is not the
 * link object com.baidu.duer.dma.DmaDevice: it holds what the list, settings and scheme pages read
 * (ids, channel and the capability flags copied from the device's information).
 */
public class DmaDevice extends BluetoothDevice {

    private String triadId;
    private String firmwareAuthToken;
    private String dmaFirmwareVersion;
    /** 0 RFCOMM, 1 BLE. */
    private int channel;
    private int initiatorType;
    private long batteryStructure;
    private int touchSettingType;
    /** 0 unsupported, 1 on, 2 off. */
    private int healthReminder;
    private int soundMode;
    private int replaceLocalSpeech;
    private boolean earphone;
    private boolean supportATCommand;
    private boolean supportFm;
    private boolean supportLocalVoiceWake;
    private boolean supportWakewordNext;
    private boolean supportWakewordVolumeup;
    private boolean supportWakewordVolumedown;
    private boolean supportAnc;
    private boolean supportFitDetection;
    private boolean supportInEarDetection;
    private boolean supportFindEarphone;
    private boolean supportGameMode;
    private boolean supportMute;
    private boolean supportSoundEffects;
    private boolean supportWindNoiseDetaction;
    private boolean supportHearingProtection;
    private boolean supportBatteryReminder;
    private boolean supportVoiceCmd;

    public DmaDevice() {
        setType("bluetooth_dma");
    }

    @Override
    public boolean isDmaDevice() {
        return true;
    }

    public String getTriadId() {
        return triadId;
    }

    public void setTriadId(String triadId) {
        this.triadId = triadId;
    }

    public String getFirmwareAuthToken() {
        return firmwareAuthToken;
    }

    public void setFirmwareAuthToken(String firmwareAuthToken) {
        this.firmwareAuthToken = firmwareAuthToken;
    }

    public String getDmaFirmwareVersion() {
        return dmaFirmwareVersion;
    }

    public void setDmaFirmwareVersion(String dmaFirmwareVersion) {
        this.dmaFirmwareVersion = dmaFirmwareVersion;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getInitiatorType() {
        return initiatorType;
    }

    public void setInitiatorType(int initiatorType) {
        this.initiatorType = initiatorType;
    }

    public long getBatteryStructure() {
        return batteryStructure;
    }

    public void setBatteryStructure(long batteryStructure) {
        this.batteryStructure = batteryStructure;
    }

    public int getTouchSettingType() {
        return touchSettingType;
    }

    public void setTouchSettingType(int touchSettingType) {
        this.touchSettingType = touchSettingType;
    }

    public int getHealthReminder() {
        return healthReminder;
    }

    public void setHealthReminder(int healthReminder) {
        this.healthReminder = healthReminder;
    }

    public int getSoundMode() {
        return soundMode;
    }

    public void setSoundMode(int soundMode) {
        this.soundMode = soundMode;
    }

    public int getReplaceLocalSpeech() {
        return replaceLocalSpeech;
    }

    public void setReplaceLocalSpeech(int replaceLocalSpeech) {
        this.replaceLocalSpeech = replaceLocalSpeech;
    }

    public boolean isEarphone() {
        return earphone;
    }

    public void setEarphone(boolean earphone) {
        this.earphone = earphone;
    }

    public boolean isSupportATCommand() {
        return supportATCommand;
    }

    public void setSupportATCommand(boolean supportATCommand) {
        this.supportATCommand = supportATCommand;
    }

    public boolean isSupportFm() {
        return supportFm;
    }

    public void setSupportFm(boolean supportFm) {
        this.supportFm = supportFm;
    }

    public boolean isSupportLocalVoiceWake() {
        return supportLocalVoiceWake;
    }

    public void setSupportLocalVoiceWake(boolean supportLocalVoiceWake) {
        this.supportLocalVoiceWake = supportLocalVoiceWake;
    }

    public boolean isSupportWakewordNext() {
        return supportWakewordNext;
    }

    public void setSupportWakewordNext(boolean supportWakewordNext) {
        this.supportWakewordNext = supportWakewordNext;
    }

    public boolean isSupportWakewordVolumeup() {
        return supportWakewordVolumeup;
    }

    public void setSupportWakewordVolumeup(boolean supportWakewordVolumeup) {
        this.supportWakewordVolumeup = supportWakewordVolumeup;
    }

    public boolean isSupportWakewordVolumedown() {
        return supportWakewordVolumedown;
    }

    public void setSupportWakewordVolumedown(boolean supportWakewordVolumedown) {
        this.supportWakewordVolumedown = supportWakewordVolumedown;
    }

    public boolean isSupportAnc() {
        return supportAnc;
    }

    public void setSupportAnc(boolean supportAnc) {
        this.supportAnc = supportAnc;
    }

    public boolean isSupportFitDetection() {
        return supportFitDetection;
    }

    public void setSupportFitDetection(boolean supportFitDetection) {
        this.supportFitDetection = supportFitDetection;
    }

    public boolean isSupportInEarDetection() {
        return supportInEarDetection;
    }

    public void setSupportInEarDetection(boolean supportInEarDetection) {
        this.supportInEarDetection = supportInEarDetection;
    }

    public boolean isSupportFindEarphone() {
        return supportFindEarphone;
    }

    public void setSupportFindEarphone(boolean supportFindEarphone) {
        this.supportFindEarphone = supportFindEarphone;
    }

    public boolean isSupportGameMode() {
        return supportGameMode;
    }

    public void setSupportGameMode(boolean supportGameMode) {
        this.supportGameMode = supportGameMode;
    }

    public boolean isSupportMute() {
        return supportMute;
    }

    public void setSupportMute(boolean supportMute) {
        this.supportMute = supportMute;
    }

    public boolean isSupportSoundEffects() {
        return supportSoundEffects;
    }

    public void setSupportSoundEffects(boolean supportSoundEffects) {
        this.supportSoundEffects = supportSoundEffects;
    }

    public boolean isSupportWindNoiseDetaction() {
        return supportWindNoiseDetaction;
    }

    public void setSupportWindNoiseDetaction(boolean supportWindNoiseDetaction) {
        this.supportWindNoiseDetaction = supportWindNoiseDetaction;
    }

    public boolean isSupportHearingProtection() {
        return supportHearingProtection;
    }

    public void setSupportHearingProtection(boolean supportHearingProtection) {
        this.supportHearingProtection = supportHearingProtection;
    }

    public boolean isSupportBatteryReminder() {
        return supportBatteryReminder;
    }

    public void setSupportBatteryReminder(boolean supportBatteryReminder) {
        this.supportBatteryReminder = supportBatteryReminder;
    }

    public boolean isSupportVoiceCmd() {
        return supportVoiceCmd;
    }

    public void setSupportVoiceCmd(boolean supportVoiceCmd) {
        this.supportVoiceCmd = supportVoiceCmd;
    }
}
