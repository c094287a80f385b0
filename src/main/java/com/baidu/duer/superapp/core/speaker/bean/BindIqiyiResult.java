/*
 * Serializable response bean with a status, a message, a login flag and a nested Data holding an
 * authCookie string.
 */
package com.baidu.duer.superapp.core.speaker.bean;

import java.io.Serializable;

public class BindIqiyiResult implements Serializable {
    public int status;
    public String msg;
    public boolean isLogined;
    public Data data;

    public static class Data implements Serializable {
        public String authCookie;
    }

}
