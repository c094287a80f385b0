/*
 * Wraps a built-in AudioRecord recorder and a PCM recorder, both created up front, and routes
 * start, stop and writeData to whichever one switchRecorder made current. Listeners are added to
 * and removed from both recorders, so they keep receiving data across switches. startRecord goes
 * through shouldStartRecord, which refuses while already recording or without RECORD_AUDIO
 * permission and, for the built-in type only, while the app is in the background unless forced.
 */
package com.baidu.duer.superapp.core.dcs.audiorecord;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.PermissionChecker;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.dcs.api.recorder.PcmAudioRecorderImpl;

import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;

/**
 * 录音器，内部在内置 AudioRecord 录音与 PCM 录音之间切换
 */
public class SuperAudioRecorderImpl extends BaseAudioRecorder {

    public enum AudioRecorderType {BUILD_IN, PCM}

    /**
     * recorderType and currentRecorder are set together in switchRecorder under the object lock.
     */
    private AudioRecorderType recorderType;
    private BaseAudioRecorder builtInRecorder;
    private BaseAudioRecorder pcmRecorder;
    private BaseAudioRecorder currentRecorder;
    private Context context;

    public SuperAudioRecorderImpl(AudioRecorderType audioRecorderType, Context context) {
        this.context = context;
        builtInRecorder = new BuiltInAudioRecorder();
        pcmRecorder = new PcmAudioRecorderImpl();
        switchRecorder(audioRecorderType);
    }

    /**
     * 是否有录音权限，检查出现异常时视为有权限
     */
    private boolean hasRecordPermission() {
        boolean hasRecordPermission = true;
        try {
            int res = PermissionChecker.checkPermission(context, Manifest.permission.RECORD_AUDIO,
                    android.os.Process.myPid(), android.os.Process.myUid(), context.getPackageName());
            hasRecordPermission = (res == PackageManager.PERMISSION_GRANTED);
        } catch (Exception e) {
            Logger.t("SuperAudioRecorderImpl").e(e, "hasRecordPermission exception");
        }
        return hasRecordPermission;
    }

    /**
     * 获取当前录音状态
     */
    private boolean isRecording() {
        // The built-in recorder reports its thread state; any other recorder is read through a
        // field named isStartRecord declared on its own class, since getDeclaredField does not
        // search superclasses.
        try {
            if (currentRecorder instanceof BuiltInAudioRecorder) {
                return ((BuiltInAudioRecorder) currentRecorder).isRecordThreadAlive();
            }
            Field field = currentRecorder.getClass().getDeclaredField("isStartRecord");
            field.setAccessible(true);
            return field.getBoolean(currentRecorder);
        } catch (Exception e) {
            Logger.e(e, "get exception here");
        }
        // Any failure, such as a missing field, reports recording as true, which makes
        // shouldStartRecord refuse to start.
        return true;
    }

    /**
     * 是否应该开启录音
     */
    private boolean shouldStartRecord(boolean forceStart) {
        if (isRecording()) {
            return false;
        }
        if (!hasRecordPermission()) {
            return false;
        }
        // forceStart skips only the foreground check; the recording and permission checks above
        // still apply.
        if (forceStart) {
            return true;
        }
        boolean isAppForeground = ActivityLifecycleManager.getInstance().isAppForeground();
        // Example: BUILD_IN in the background without force gives false, while PCM in the
        // background gives true.
        return isAppForeground || recorderType != AudioRecorderType.BUILD_IN;
    }

    /**
     * 获得当前录音类型
     */
    public synchronized AudioRecorderType getRecorderType() {
        return recorderType;
    }

    /**
     * 添加录音监听器
     */
    @Override
    public void addRecorderListener(IRecorderListener recorderListener) {
        builtInRecorder.addRecorderListener(recorderListener);
        pcmRecorder.addRecorderListener(recorderListener);
    }

    /**
     * 条件满足才开启录音；内置录音在应用不在前台时不开启，forceStart 为 true 时忽略前台判断
     */
    public void startRecordIfAllowed(boolean forceStart) {
        if (!shouldStartRecord(forceStart)) {
            Logger.t("SuperAudioRecorderImpl").d("startRecord() return");
            return;
        }
        Logger.t("SuperAudioRecorderImpl").d("startRecord() success");
        currentRecorder.startRecord();
    }

    /**
     * 切换录音类型
     */
    public synchronized void switchRecorder(AudioRecorderType audioRecorderType) {
        Logger.t("SuperAudioRecorderImpl").d("switchAudioRecorder, type = " + audioRecorderType);
        // 先复位掉
        if (currentRecorder != null) {
            currentRecorder.stopRecord();
        }
        recorderType = audioRecorderType;
        if (audioRecorderType == AudioRecorderType.BUILD_IN) {
            currentRecorder = builtInRecorder;
        } else {
            currentRecorder = pcmRecorder;
        }
    }

    /**
     * 移除录音事件监听器
     */
    @Override
    public void removeRecorderListener(IRecorderListener recorderListener) {
        builtInRecorder.removeRecorderListener(recorderListener);
        pcmRecorder.removeRecorderListener(recorderListener);
    }

    /**
     * 开始录音
     */
    @Override
    public void startRecord() {
        startRecordIfAllowed(false);
    }

    /**
     * 停止录音
     */
    @Override
    public void stopRecord() {
        Logger.t("SuperAudioRecorderImpl").d("stopRecord()");
        // Stops only the current recorder; a recorder switched away from was already stopped by
        // switchRecorder.
        currentRecorder.stopRecord();
    }

    /**
     * 只有当前录音类型是 PCM 时才生效
     */
    public void writeData(byte[] data) {
        // Data is dropped silently while the built-in recorder is current.
        if (currentRecorder instanceof PcmAudioRecorderImpl) {
            ((PcmAudioRecorderImpl) currentRecorder).writeData(data);
        }
    }
}
