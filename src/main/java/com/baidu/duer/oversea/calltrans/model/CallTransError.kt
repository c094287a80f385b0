package com.baidu.duer.oversea.calltrans.model

/**
 * An error the speech side reported when a transcription session ended (sub_error and desc of its
 * result); codes 2000-2999 are network errors.
 */
data class CallTransError(val errorCode: Int, val desc: String)
