/*
 * Contract for A2DP handling: focus changes, reports of the streaming device, reset, and connect
 * requests.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile.a2dp;

import android.bluetooth.BluetoothDevice;

public interface A2dpWorkCallback {
    void onFocus(boolean isSingleFocus);

    void onMusicStreaming(BluetoothDevice streamingDevice);

    void reset();

    void connect();
}
