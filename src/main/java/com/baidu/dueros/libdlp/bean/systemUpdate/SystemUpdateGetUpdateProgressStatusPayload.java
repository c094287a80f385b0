/*
 * Empty Payload subclass for an update-progress query, adding no fields of its own.
 */
package com.baidu.dueros.libdlp.bean.systemUpdate;

import com.baidu.dueros.libdlp.bean.Payload;

public class SystemUpdateGetUpdateProgressStatusPayload extends Payload{
    
}
