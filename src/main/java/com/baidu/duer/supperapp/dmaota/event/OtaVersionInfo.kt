package com.baidu.duer.supperapp.dmaota.event

/**
 * Function: OTA最新可升级版本信息
 */
class OtaVersionInfo(val otaVersion: String)
