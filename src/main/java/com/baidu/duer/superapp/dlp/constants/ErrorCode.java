/*
 * Holds integer error codes: 1001 for a failed connect and the 2001 to 2010 range for write
 * failures and rejected messages.
 */
package com.baidu.duer.superapp.dlp.constants;

public class ErrorCode {
    public static final int CONNECT_NO_SERVER = 1001;


    //begin:do not modify
    public static final int WRITE_FAIL_OTHER = 2001;
    /**
     * 写失败原因是dlpclient没有和服务器建立长连接
     */
    public static final int WRITE_FAIL_NOT_CONNECTED = 2002;
    /**
     * 网络不可以达
     */
    public static final int WRITE_FAIL_NO_NETWORK = 2003;
    /**
     * 机体不在线
     */
    public static final int WRITE_FAIL_SERVER_OFFLINE = 2004;


    /**
     * 不合法的消息
     */
    public static final int ILLEGAL_TO_SERVER_OUTER = 2010;
    //end:do not modify
}
