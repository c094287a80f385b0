/*
 * Looks up DuerOS device modules by interface name on the voice engine and returns them cast to
 * their concrete types. Each getter returns null when VoiceManager is not initialized, or when the
 * module is missing or of another class, so callers must null-check. getMediaPlayer2 follows the
 * same audio player lookup but hands back the module's media player.
 */
package com.baidu.duer.superapp.core.image;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer.AudioPlayerModule;
import com.baidu.duer.superapp.core.localaudioplayer.LocalAudioPlayerModule;
import com.baidu.duer.superapp.di.VoiceManager;

public class DeviceModules {

	public static int state = 1;

	public static AudioPlayerModule getAudioPlayerModule() {
		BaseDeviceModule deviceModule = null;
		// When uninitialized, deviceModule stays null and the instanceof test below fails, so null
		// is returned.
		if (VoiceManager.getInstance().isInitialized()) {
			deviceModule = VoiceManager.getInstance().getEngine().getDeviceModuleByName(
				"ai.dueros.device_interface.audio_player");
		}
		// instanceof is false for null, so one test covers both a missing and a mismatched module.
		if (deviceModule instanceof AudioPlayerModule) {
			return (AudioPlayerModule) deviceModule;
		}
		return null;
	}

	public static LocalAudioPlayerModule getLocalAudioPlayerModule() {
		BaseDeviceModule deviceModule = null;
		if (VoiceManager.getInstance().isInitialized()) {
			deviceModule = VoiceManager.getInstance().getEngine().getDeviceModuleByName(
				"ai.dueros.device_interface.extensions.local_audio_player");
		}
		if (deviceModule instanceof LocalAudioPlayerModule) {
			return (LocalAudioPlayerModule) deviceModule;
		}
		return null;
	}

	public static IMediaPlayer getMediaPlayer2() {
		BaseDeviceModule deviceModule;
		if (!VoiceManager.getInstance().isInitialized()) {
			return null;
		}
		deviceModule = VoiceManager.getInstance().getEngine().getDeviceModuleByName("ai.dueros.device_interface.audio_player");
		if (deviceModule instanceof AudioPlayerModule) {
			return ((AudioPlayerModule) deviceModule).getMediaPlayer();
		}
		return null;
	}

	/**
	 * Returns the public static field, which starts at 1 and can be reassigned by any caller.
	 */
	public static int getState() {
		return state;
	}
}
