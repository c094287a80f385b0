/*
 * Declares no fields, so it holds only Payload's raw message text.
 */
package com.baidu.dueros.libdlp.bean.bluetooth;

import com.baidu.dueros.libdlp.bean.Payload;

public class BluetoothConnectPayload extends Payload {
}
