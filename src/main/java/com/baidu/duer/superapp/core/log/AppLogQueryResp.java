package com.baidu.duer.superapp.core.log;

/** Answer of the log service's query: data.isNeedReport 1 asks the app to upload its log. */
public class AppLogQueryResp {
    public int status;
    public String msg;
    public Data data;

    public static class Data {
        public int isNeedReport;
    }
}
