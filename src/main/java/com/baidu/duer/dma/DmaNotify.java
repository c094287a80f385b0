/*
 * Carries a numeric connection-state code with an optional MAC, and getMessage turns the code into
 * log text. Codes 1 to 3 cover A2DP, 4 to 6 binding and 7 to 8 SCO audio.
 */
package com.baidu.duer.dma;

/**
 * MessageBean for ConnectionState
 */
public class DmaNotify {
    //A2DP Connection
    public static final int A2DP_DISCONNECT = 1;
    public static final int A2DP_CONNECTED = 2;
    /**
     * Going by its message text, this code reports that the device carries the no_a2dp flag.
     */
    public static final int A2DP_UNUSED = 3;

    //DuerOS ConnectState
    public static final int UNBIND = 4;
    public static final int BINDING = 5;
    public static final int BOUND = 6;

    //SCO_AUDIO
    public static final int SCO_CONNECT = 7;
    public static final int SCO_DISCONNECT = 8;
    private int mCode = -1;
    /**
     * Not set by the constructor; it stays null until setConnectMac is called.
     */
    private String mConnectMac;

    public DmaNotify(int code) {
        this.mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    /**
     * Maps each known code to a fixed string; any other value, such as 0 or 9, yields "unknown".
     */
    public String getMessage() {
        String message = "";
        switch (mCode) {
            case A2DP_DISCONNECT:
                message = "the a2dp disconnect";
                break;
            case A2DP_CONNECTED:
                message = "the a2dp connected";
                break;
            case A2DP_UNUSED:
                message = "current device has no_a2dp flag";
                break;
            case UNBIND:
                message = "UNBIND";
                break;
            case BINDING:
                message = "BINDING";
                break;
            case BOUND:
                message = "BOUND";
                break;
            case SCO_CONNECT:
                message = "SCO_CONNECT";
                break;
            case SCO_DISCONNECT:
                message = "SCO_DISCONNECT";
                break;
            default:
                message = "unknown";
                break;
        }
        return message;
    }

    public String getConnectMac() {
        return mConnectMac;
    }

    public void setConnectMac(String connectMac) {
        this.mConnectMac = connectMac;
    }
}
