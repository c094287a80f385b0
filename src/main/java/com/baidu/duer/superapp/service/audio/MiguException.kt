package com.baidu.duer.superapp.service.audio

/**
 * 异常
 */
class MiguException(val resCode: String = "-1",
                    resMessage: String?) :
        Exception(resMessage)
