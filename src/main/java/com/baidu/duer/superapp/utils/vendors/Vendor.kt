package com.baidu.duer.superapp.utils.vendors

/**
 * 手机品牌
 */
enum class Vendor {
    // 未知
    UNKNWON,

    // 华为
    HUAWEI,

    // OPPO
    OPPO,

    // VIVO
    VIVO,

    // 小米
    XIAOMI,

    // 魅族
    MEIZU,

    // 三星
    SAMSUNG,

    // 一加
    ONEPLUS,

    // 锤子
    SMARTISAN
}
