/*
 * Empty request body for a hard reset command; it carries no fields.
 */
package com.baidu.dueros.libdlp.bean.systemInformation;

import com.baidu.dueros.libdlp.bean.Payload;

public class SystemInformationHardResetPayLoad extends Payload {
}
