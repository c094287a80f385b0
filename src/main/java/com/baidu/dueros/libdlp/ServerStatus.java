/*
 * Gson-mapped error body that sendToServer parses from HTTP 400 responses. Its status is held as a
 * string and compared with string codes, not numbers. The nested body maps the JSON key
 * device_status onto deviceStatus, and getDeviceStatus returns false when the body is absent.
 */
package com.baidu.dueros.libdlp;

import com.baidu.dueros.common.NotProguard;
import com.google.gson.annotations.SerializedName;

@NotProguard
public class ServerStatus {
    private String status;
    private Body body;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public boolean getDeviceStatus() {
        return (getBody() == null ? false : getBody().isDeviceStatus());
    }

    public static class Body {
        private String message;

        @SerializedName("device_status")
        private boolean deviceStatus;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public boolean isDeviceStatus() {
            return deviceStatus;
        }

        public void setDeviceStatus(boolean deviceStatus) {
            this.deviceStatus = deviceStatus;
        }
    }
}
