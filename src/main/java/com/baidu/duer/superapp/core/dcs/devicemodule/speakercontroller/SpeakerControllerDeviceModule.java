/*
 * Connects speaker-controller directives to the phone's music-stream volume and reports volume and
 * mute state back as events and client context. handleDirective turns percentages or steps into a
 * 0..1 rate and passes them to setVolume. setVolume writes the rate through SpeakerControllerUtils
 * and sends VolumeChanged. A device connection listener handles only non-TWS bluetooth_dma
 * devices. On connect it restores a stored per-serial rate after 2 s, or lifts a volume below 80
 * to 80. On disconnect it either restores the pre-connect volume or stores the user's rate, and
 * the shared userChangedVolume flag decides which.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.speakercontroller;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.devicemodule.speakcontroller.message.AdjustVolumePayload;
import com.baidu.duer.dcs.devicemodule.speakcontroller.message.MuteChangedPayload;
import com.baidu.duer.dcs.devicemodule.speakcontroller.message.SetMutePayload;
import com.baidu.duer.dcs.devicemodule.speakcontroller.message.SetVolumePayload;
import com.baidu.duer.dcs.devicemodule.speakcontroller.message.VolumeStatePayload;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.message.MessageIdHeader;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceDmaService;
import com.baidu.duer.superapp.core.device.DeviceStateAdapter;
import com.baidu.duer.superapp.core.device.DeviceStateListener;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.log.AudioLog;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.duer.superapp.utils.PrefsHelper;
import com.baidu.duer.superapp.di.VoiceManager;

import java.util.HashMap;

public class SpeakerControllerDeviceModule extends BaseDeviceModule {
    private Context context;
    private SpeakerControllerUtils speakerUtils;
    /**
     * Volume on the 0..100 scale, captured just before each automatic adjustment. It stays -1
     * until the first one, and the disconnect restore skips it because that needs a value above 0.
     */
    private long savedVolume = -1;
    /**
     * Set true by volume directives and by any music-stream volume broadcast, and reset to false
     * by each automatic adjustment. On disconnect, true means persist the current rate and false
     * means savedVolume may be restored.
     */
    private boolean userChangedVolume;
    private VolumeChangeReceiver volumeReceiver;
    /**
     * Same 0..100 scale as getVolume, so 80 corresponds to a rate of 0.8.
     */
    private static long LOW_VOLUME_THRESHOLD = 80;

    public SpeakerControllerDeviceModule(IMessageSender messageSender, Context context,
            SpeakerControllerUtils speakerControllerUtils) {
        super("ai.dueros.device_interface.speaker_controller", messageSender);
        this.context = context;
        this.speakerUtils = speakerControllerUtils;
        // The connection listener is registered on the UI thread, while the volume receiver is
        // registered right away; release undoes both registrations.
        AndroidUtils.runOnUiThread(() -> registerConnectionListener());
        if (volumeReceiver == null) {
            volumeReceiver = new VolumeChangeReceiver();
        }
        IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        this.context.registerReceiver(volumeReceiver, filter);
    }

    /**
     * Takes a percent, not a rate: adjustVolume(80) records the current volume in savedVolume,
     * then calls setVolume(0.8). Clearing the flag first lets a later disconnect restore
     * savedVolume.
     */
    private void adjustVolume(float value) {
        userChangedVolume = false;
        savedVolume = getVolume();
        AudioLog.audioInfo("SpeakerControllerDeviceModule", "adjustVolume::" + value);
        setVolume(1.0f * value / 100);
    }

    private boolean isMuted() {
        return speakerUtils.isMuted();
    }

    /**
     * One key per device serial number. The value stored under it is a 0..1 rate, and it is read
     * back with -1.0f meaning nothing stored.
     */
    private String getLastVolumeKey(BaseDevice device) {
        return "key_app_last_change_volume_" + device.getSn();
    }

    private void registerConnectionListener() {
        DeviceConnectionManager.getInstance().addListener(connectionListener);
    }

    private DeviceStateListener connectionListener = new DeviceStateAdapter() {

        @Override
        public void onConnectionStateChanged(BaseDevice device) {
            if ("bluetooth_dma".equals(device.getType())) {

                DeviceDmaService deviceDmaService = Skeleton.getInstance().generateServiceInstance(
                        DeviceDmaService.class);
                boolean twsDevice = deviceDmaService.isTwsDevice(device);
                // TWS devices are skipped entirely, so their volume is neither adjusted nor saved.
                if (!twsDevice) {
                    // 已连接;
                    if (device.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                        // 查看音量
                        final float lastVolume = PrefsHelper.getValue(context, getLastVolumeKey(device), -1.0f);
                        AudioLog.audioInfo("SpeakerControllerDeviceModule", "lastVolumeRate::" + lastVolume);
                        // A stored rate of 0.6 is applied after 2000 ms on the main looper:
                        // delayedAdjustVolume(0.6) calls adjustVolume(60), which calls
                        // setVolume(0.6).
                        if (lastVolume >= 0) {
                            new Handler(Looper.getMainLooper()).postDelayed(() -> delayedAdjustVolume(lastVolume), 2000);
                        } else if (getVolume() < LOW_VOLUME_THRESHOLD) {
                            AudioLog.audioInfo("SpeakerControllerDeviceModule",
                                    "adjustVolume because low volume::" + LOW_VOLUME_THRESHOLD);
                            adjustVolume(LOW_VOLUME_THRESHOLD);
                        }

                    } else if (device.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED) {
                        // If savedVolume is 50 and the user did not touch the volume, it is set
                        // back to 0.5. Nothing happens if savedVolume is -1 or at least 80 and the
                        // user changed nothing.
                        if (!userChangedVolume && savedVolume < LOW_VOLUME_THRESHOLD && savedVolume > 0) {
                            AudioLog.audioInfo("SpeakerControllerDeviceModule", "disconnect set volume::" + savedVolume);
                            setVolume(1.0f * savedVolume / 100);
                        } else if (userChangedVolume) {
                            AudioLog.audioInfo("SpeakerControllerDeviceModule",
                                    "disconnect save volume::" + speakerUtils.getVolumeRate());
                            // The current rate, for example 0.67, is stored so the next connect of
                            // this serial number restores it after the delay.
                            PrefsHelper.putValue(context, getLastVolumeKey(device), speakerUtils.getVolumeRate());
                        }

                    }
                }
            }

        }

        private void delayedAdjustVolume(float lastVolume) {
            AudioLog.audioInfo("SpeakerControllerDeviceModule", "adjustVolume delay 2s::" + lastVolume);
            adjustVolume(lastVolume * 100);
        }

    };

    private Event muteChangedEvent() {
        String namespace = getNameSpace();
        MessageIdHeader header = new MessageIdHeader(namespace, "MuteChanged");
        // Reads volume and mute state at build time, so it reflects the state after setMuted has
        // run.
        MuteChangedPayload muteChangedPayload = new MuteChangedPayload(getVolume(), isMuted());
        return new Event(header, muteChangedPayload);
    }

    private void setMute(boolean mute) {
        speakerUtils.setMuted(mute);
        // Mutes or unmutes first, then builds the event so it reports the new state.
        messageSender.sendEvent(muteChangedEvent(), null);
    }

    private Event volumeChangedEvent() {
        String namespace = getNameSpace();
        MessageIdHeader header = new MessageIdHeader(namespace, "VolumeChanged");
        VolumeStatePayload valumeStatePayload = new VolumeStatePayload(getVolume(), isMuted());
        return new Event(header, valumeStatePayload);
    }

    @Override
    public ClientContext clientContext() {
        String namespace = getNameSpace();
        Header volumeStateHeader = new Header(namespace, "VolumeState");
        // Same VolumeState payload shape as VolumeChanged, built fresh on each call.
        VolumeStatePayload valumeStatePayload = new VolumeStatePayload(getVolume(), speakerUtils.isMuted());
        return new ClientContext(volumeStateHeader, valumeStatePayload);
    }

    public long getVolume() {
        float volumeRate = speakerUtils.getVolumeRate();
        // Truncates rather than rounds: a stream level of 7 of 15 gives a rate of 0.4667 and a
        // volume of 46.
        long volume = (long) (volumeRate * 100);
        return volume;
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        String directiveName = directive.header.getName();
        Payload payload = directive.getPayload();
        // Only the sign of the payload volume matters, giving a step of ±0.10. For example 0.95 +
        // 0.10 is capped at 1.0, and 0.05 - 0.10 gives -0.05, which setVolume raises to 0.
        if (directiveName.equals("AdjustVolume")) {
            if (payload instanceof AdjustVolumePayload) {
                long volumeDefault = ((AdjustVolumePayload) directive.getPayload()).getVolume();
                float volumeStep = speakerUtils.getVolumeStep(volumeDefault);
                float newVolume = Math.min(1.0f, Math.max(speakerUtils.getVolumeRate() + volumeStep, -1.0f));
                userChangedVolume = true;
                setVolume(newVolume);
            }
        } else if (directiveName.equals("SetVolume")) {
            if (payload instanceof SetVolumePayload) {
                // Percent to rate: 35 becomes 0.35. A value above 100 is capped at 1.0 by
                // toStreamVolume.
                float volume = ((SetVolumePayload) payload).getVolume() / 100.0f;
                userChangedVolume = true;
                setVolume(volume);
            }
        } else if (directiveName.equals("SetMute")) {
            if (payload instanceof SetMutePayload) {
                setMute(((SetMutePayload) payload).getMute());
            }
        } else {
            // Unknown directive names throw here. A known name whose payload has another type is
            // ignored without an event.
            throw new HandleDirectiveException(HandleDirectiveException.ExceptionType.UNSUPPORTED_OPERATION,
                    "SpeakerController cannot handle the directive");
        }
    }

    @Override
    public void release() {
        DeviceConnectionManager.getInstance().removeListener(connectionListener);
        // Nulling the receiver makes a second release skip unregistering it.
        if (volumeReceiver != null) {
            context.unregisterReceiver(volumeReceiver);
            volumeReceiver = null;
        }
    }

    /**
     * The receiver cannot tell who changed the volume, so any music-stream change, including one
     * made by setVolume, sets the flag.
     */
    private class VolumeChangeReceiver extends BroadcastReceiver {

        @Override public void onReceive(Context context, Intent intent) {
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                int volumeType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                if (volumeType == AudioManager.STREAM_MUSIC) {
                    userChangedVolume = true;
                }
            }
        }
    }

    public void setVolume(float volume) {
        // Negative rates become 0, and rates above 1 are capped in toStreamVolume. When
        // VoiceManager is not initialized, the volume is not changed and no event is sent.
        if (volume < 0) {
            volume = 0;
        }
        if (VoiceManager.getInstance().isInitialized()) {
            speakerUtils.setVolumeRate(volume);
            messageSender.sendEvent(volumeChangedEvent(), null);
        }
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        HashMap<String, Class<?>> hashMap = new HashMap<>();
        // Keys are the namespace joined directly to the directive name, with no separator.
        hashMap.put(getNameSpace() + "AdjustVolume", AdjustVolumePayload.class);
        hashMap.put(getNameSpace() + "SetVolume", SetVolumePayload.class);
        hashMap.put(getNameSpace() + "SetMute", SetMutePayload.class);
        return hashMap;
    }
}
