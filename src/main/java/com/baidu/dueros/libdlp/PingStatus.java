package com.baidu.dueros.libdlp;

import com.baidu.dueros.common.NotProguard;

/**
 * Body of a 400 reply to a ping; the status is compared as text.
 */
@NotProguard
public class PingStatus {
    private String status;

    public String getStatus() {
        return status;
    }
}
