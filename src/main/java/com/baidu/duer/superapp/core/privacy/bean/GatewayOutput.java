package com.baidu.duer.superapp.core.privacy.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * App-server gateway answer: {"status": 0, "msg": "...", "data": {"resources": [{"payLoad": {...}}]}}.
 * A status other than 0 is a failure.
 */
public class GatewayOutput {
    public int status = -1;
    public String msg;
    public Data data;

    public static class Data {
        public List<Resource> resources;
    }

    public static class Resource {
        public JSONObject payLoad;
        public Result agreeResult;
    }

    public static class Result {
        public int status = -1;
        public String msg;
    }
}
