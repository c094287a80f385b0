/*
 * Request body holding the incoming-call filter to apply: ALL, CONTACTS or NONE.
 */
package com.baidu.dueros.libdlp.bean.settings;

import com.baidu.dueros.libdlp.bean.Payload;

public class SettingsSetIncomingCallWhiteListPayload extends Payload {
    private SettingsCommonDataType.IncomingCallWhiteStatus incomingCallWhiteList;
}
