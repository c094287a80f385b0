/*
 * Empty Payload subclass for the system-mode status query; it adds no fields of its own.
 */
package com.baidu.dueros.libdlp.bean.systemMode;

import com.baidu.dueros.libdlp.bean.Payload;

public class SystemModeGetStatusPayload extends Payload{
    
}
