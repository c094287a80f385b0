/*
 * Shared enum for the incoming-call filter used by settings payloads.
 */
package com.baidu.dueros.libdlp.bean.settings;

public class SettingsCommonDataType {
    enum IncomingCallWhiteStatus {
        //接收所有来电,
        ALL,
        //仅接受联系人来电,
        CONTACTS,
        //拒绝所有来电
        NONE
    }
}
