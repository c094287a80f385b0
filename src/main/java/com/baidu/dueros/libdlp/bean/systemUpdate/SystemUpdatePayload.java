/*
 * Empty Payload subclass for a system update; it declares no fields.
 */
package com.baidu.dueros.libdlp.bean.systemUpdate;

import com.baidu.dueros.libdlp.bean.Payload;

public class SystemUpdatePayload extends Payload{
    
}
