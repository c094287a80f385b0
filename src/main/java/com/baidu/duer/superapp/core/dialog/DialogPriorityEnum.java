/*
 * Integer priority for each dialog kind, rising in declaration order from 0 to 100 with gaps;
 * getValue returns it.
 */
package com.baidu.duer.superapp.core.dialog;

/**
 * 弹出框的优先级控制.
 */

public enum DialogPriorityEnum {
    //OOBE期间
    OOBE(0),
    // 首页各项引导弹窗
    HOME_GUIDE(1),
    PRIOR(10),
    // 顶部弹窗
    TOPPOPWINDOW(11),
    //三方权限申请提示
    VENDOR_PERMISSIONS(12),
    //升级对话框
    UPGRADE(13),
    //运营相关的弹窗
    OPERATION(20),
    // 小程序弹窗
    MINI_PROGRAM(30),
    TEL_SUC(40),
    TEL_CONTINUE(50),
    NOTIFY_TOTAL(70),
    //来电提醒
    NOTIFY_TEL(80),
    // App消息提示
    APP_MSG_NOTIFY(90),
    //PSTN服务到期提醒
    PSTN_EXPIRED(100),
    /**
     * The lone semicolon closes the constant list so the field and constructor can follow.
     */
    ;

    private int priority;

    DialogPriorityEnum(int priority) {
        this.priority = priority;
    }

    public int getValue() {
        return priority;
    }
}
