package com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * Payload of the local audio player's SearchAndPlayUnicast directive (LocalAudioPlayerModule passes it to its
 * PlaybackListeners; no field of it is read in the app).
 */
public class SearchAndPlayUnicastPayload extends Payload {
}
