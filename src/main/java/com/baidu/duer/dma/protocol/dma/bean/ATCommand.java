/*
 * Lists AT command texts; getValue returns the exact string, which differs from the constant name
 * where it holds '+' or '=', as AT_CHLD_1 gives "AT+CHLD=1".
 */
package com.baidu.duer.dma.protocol.dma.bean;

/**
 * 音箱端音频卡的AT指令
 */
public enum ATCommand {

    /**
     * 应答来电
     */
    ATA("ATA"),

    /**
     * 挂断电话
     */
    AT_CHUP("AT+CHUP"),

    /**
     * 回拨
     */
    AT_BLDN("AT+BLDN"),

    /**
     * 释放所有被挂起的来电，并拒绝其余来电（如果需要应答或挂断其余来电必须先做呼叫保持）。如果没有来电，等同于AT+CHUP
     */
    AT_CHLD_0("AT+CHLD=0"),

    /**
     * 将当前通话和已保持的通话状态连接—静音模式切换
     */
    AT_CHLD_1("AT+CHLD=1"),

    /**
     * 将当前通话处于保持状态，并切换另一个通话
     */
    AT_CHLD_2("AT+CHLD=2"),

    /**
     * 建立会议通话（必须存在其它处于持有状态的通电话）
     */
    AT_CHLD_3("AT+CHLD=3"),

    /**
     * 电话拨号
     */
    ATD("ATD");

    /**
     * The command text, fixed at construction.
     */
    private final String value;

    ATCommand(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
