/*
 * Empty Payload subclass for a third-party return message; it has no fields.
 */
package com.baidu.dueros.libdlp.bean.thirdparty;

import com.baidu.dueros.libdlp.bean.Payload;

public class ThirdpartyReturnPayload extends Payload{
    
}
