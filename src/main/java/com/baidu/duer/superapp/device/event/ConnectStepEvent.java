/*
 * Event wrapping one BracketConnectActivity.ConnectStep value, readable through the public step
 * field or getStep.
 */
package com.baidu.duer.superapp.device.event;

import com.baidu.duer.superapp.device.ui.BracketConnectActivity;

public class ConnectStepEvent {
    public BracketConnectActivity.ConnectStep step;

    public ConnectStepEvent(BracketConnectActivity.ConnectStep step) {
        this.step = step;
    }

    public BracketConnectActivity.ConnectStep getStep() {
        return step;
    }
}
