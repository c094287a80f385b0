/*
 * Lists, in declaration order, the stages of a firmware OTA update: idle and package lookup, SPP
 * connection, version, transfer-mode, CRC and breakpoint setup, engine config, data transfer,
 * reconnection, the two-ear version check, then success.
 */
package com.baidu.duer.supperapp.dmaota.otaengine

enum class OtaStepStatus {
    OTA_STEP_IDLE,
    OTA_STEP_GET_BIN_PATH,      //获取升级包路径
    OTA_STEP_SPP_CONNECTING,
    OTA_STEP_SPP_CONNECTED,
    OTA_STEP_GET_FIREWARE_VERSION,   //获取版本号
    OTA_STEP_TRANSFER_MODE,         //设置传输模式
    OTA_STEP_SEND_CRC,              //发送CRC
    OTA_STEP_SEND_BREAK_POINT,         //发送断点信息
    OTA_STEP_CONFIG,                   //配置升级引擎
    OTA_STEP_TRANSPORT_ING,             //数据传输中
    OTA_STEP_TRANSPORT_END,             //数据传输完毕
    OTA_STEP_TRANSPORT_END_RECONNECT_DMA,
    OTA_STEP_CHECK_LEFT_RIGHT_VERSION,        //校验左右耳是否都升级成功
    OTA_STEP_SUCCESS
}
