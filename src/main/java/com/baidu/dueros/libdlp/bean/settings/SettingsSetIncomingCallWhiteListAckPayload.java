/*
 * Acknowledgement body holding one incoming-call filter value: ALL, CONTACTS or NONE.
 */
package com.baidu.dueros.libdlp.bean.settings;

import com.baidu.dueros.libdlp.bean.Payload;

public class SettingsSetIncomingCallWhiteListAckPayload extends Payload {
    private SettingsCommonDataType.IncomingCallWhiteStatus incomingCallWhiteList;
}
