/*
 * Serializable wrapper carrying one CaptureMode, which can be passed to the constructor or set
 * later.
 */
package com.baidu.duer.superapp.service.capture;

import java.io.Serializable;

public class UpdateCaptureModeEvent implements Serializable {
    public CaptureMode mode;

    public UpdateCaptureModeEvent(){}

    public UpdateCaptureModeEvent(CaptureMode mode) {
        this.mode = mode;
    }
}
