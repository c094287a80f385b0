/*
 * Holder for the capture risk-control answer; status stays -1 unless the server sets it.
 */
package com.baidu.duer.superapp.core.privacy.bean;

/** {"status": 0, "message": "...", "data": {"isRiskControl": false}} */
public class GetCaptureRiskControlStatusOutput {
    public int status = -1;
    public String message;
    public Data data;

    public static class Data {
        public boolean isRiskControl;
    }
}
