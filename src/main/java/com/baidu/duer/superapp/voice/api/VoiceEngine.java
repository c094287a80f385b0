/*
 * Declares the voice engine contract: registering and removing listeners, controlling recording
 * and recognition, TTS, sending events or text, device modules, and setup through init.
 * VoiceManager stores one implementation and calls init(Context) on it inside initEngine. Wake-up,
 * dialog state, error, directive and media player listeners each have an add and a remove method,
 * while voice request listeners can only be added.
 */
package com.baidu.duer.superapp.voice.api;

import android.content.Context;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IDialogStateListener;
import com.baidu.duer.dcs.api.IResponseListener;
import com.baidu.duer.dcs.api.IVoiceRequestListener;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.dcs.api.wakeup.IWakeupAgent;
import com.baidu.duer.dcs.framework.internalapi.IDirectiveReceivedListener;
import com.baidu.duer.dcs.framework.internalapi.IErrorListener;
import com.baidu.duer.dcs.framework.location.Location;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.superapp.voice.VoiceRequestContext;

public interface VoiceEngine {
    /**
     * 添加唤醒器监听器
     * @param listener
     */
    void addWakeupListener(IWakeupAgent.IWakeupAgentListener listener);

    /**
     * 添加监听器，获取指令
     * @param listener
     */
    void addDirectiveListener(IDirectiveReceivedListener listener);

    /**
     * 添加错误监听器
     */
    void addErrorListener(IErrorListener listener);

    /**
     * 提供音频输入器
     */
    BaseAudioRecorder getAudioRecorder();

    /**
     * 添加对话状态监听器
     */
    void addDialogStateListener(IDialogStateListener listener);

    /**
     * 添加语音请求监听器
     * @param listener
     */
    void addVoiceRequestListener(IVoiceRequestListener listener);
    /**
     * 设置是否需要更新LocationInfo
     *
     * @param updateEnable
     */
    void setLocationUpdateEnabled(boolean updateEnable);

    /**
     * 获得ＬocationHandler的实例
     */
    Location.LocationHandler getLocationHandler();


    /**
     * 移除唤醒器监听器
     * @param wakeupAgentListener
     */
    void removeWakeupListener(IWakeupAgent.IWakeupAgentListener wakeupAgentListener);

    /**
     * 移除对话状态监听器
     * @param wakeupAgentListener
     */
    void removeDialogStateListener(IDialogStateListener wakeupAgentListener);

    /**
     * 移除错误监听器
     * @param iErrorListener
     */
    void removeErrorListener(IErrorListener iErrorListener);

    void removeDirectiveListener(IDirectiveReceivedListener listener);

    /**
     * 是否唤醒
     * @param enabled
     */
    void setWakeupEnabled(boolean enabled);

    /** Whether a wake-up plays the warning ding (the config's enableWarning) before its request. */
    void setPlayNotify(boolean enabled);

    /**
     * 停止录音
     */
    void stopRecording();

    /**
     * 开始语音识别
     */
    void startListening();

    /**
     * 暂停语音识别
     */
    void pauseListening();

    /**
     * 停止语音识别
     */
    void stopListening();

    /**
     * 停止所有动作
     */
    void cancel();

    boolean isRunning();

    /**
     * 设置唤醒类型并重新初始化唤醒
     */
    void applyWakeUpConfigAndReinitWakeUp(int wakeUpType);

    /**
     * 实现TTS播放的功能
     */
    void speak(String text);

    /**
     * 发送事件
     * @param event
     * @param responseListener
     */
    void sendEvent(Event event, IResponseListener responseListener);

    /**
     * 发送文本
     * @param text
     * @param responseListener
     */
    void sendText(String text, IResponseListener responseListener);

    void stopPlayback();

    void removeMediaPlayerListener(IMediaPlayer.IMediaPlayerListener mediaPlayerListener);

    void addMediaPlayerListener(IMediaPlayer.IMediaPlayerListener mediaPlayerListener);

    void release();

    <T extends BaseDeviceModule> T getDeviceModule(Class<T> clazz);

    /**
     * Finds a module by its namespace string, whereas getDeviceModule finds one by class and
     * returns it already typed; callers of this method must cast the result themselves.
     */
    BaseDeviceModule getDeviceModuleByName(String namespace);

    /**
     * 设置音量变化监听器
     * @param listener
     */
    void setVolumeListener(VolumeListener listener);

    void setAudioScene(String audioScene);

    /**
     * Takes a context from VoiceRequestContext.Builder.build(), which has already made sure that
     * asrScene and initiatorType are non-empty.
     */
    void setRequestContext(VoiceRequestContext requestContext);

    void putDeviceModule(BaseDeviceModule deviceModule);

    /**
     * VoiceManager.initEngine calls this right after storing the engine and before setting its
     * initialized flag, passing on the Context that it received.
     */
    void init(Context context);
}
