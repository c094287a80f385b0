/*
 * Empty Payload subclass for a third-party message, with no fields.
 */
package com.baidu.dueros.libdlp.bean.thirdparty;

import com.baidu.dueros.libdlp.bean.Payload;

public class ThirdpartyPayload extends Payload{
    
}
