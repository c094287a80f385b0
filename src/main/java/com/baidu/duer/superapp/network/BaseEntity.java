/*
 * Serializable base for response data carrying status, logid and msg fields.
 */
package com.baidu.duer.superapp.network;

import java.io.Serializable;

public class BaseEntity implements Serializable {
    public int status; // 0 成功
    public String logid;
    public String msg;

}
