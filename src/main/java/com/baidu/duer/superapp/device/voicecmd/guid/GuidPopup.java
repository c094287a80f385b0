package com.baidu.duer.superapp.device.voicecmd.guid;

/**
 * 语音指令指南显示协议
 */
public interface GuidPopup {
    /**
     * 显示指南
     */
    void displayPopup();

    /**
     * 隐藏指南
     */
    void hidePopup();
}
