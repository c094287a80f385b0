/*
 * Empty Payload subclass for a system-update status query, with no fields of its own.
 */
package com.baidu.dueros.libdlp.bean.systemUpdate;

import com.baidu.dueros.libdlp.bean.Payload;

public class SystemUpdateGetStatusPayload extends Payload{
    
}
