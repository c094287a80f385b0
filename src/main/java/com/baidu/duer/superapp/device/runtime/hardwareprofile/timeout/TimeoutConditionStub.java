/*
 * Placeholder subclass whose two methods throw AbstractMethodError, so isExpired throws too.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile.timeout;

public class TimeoutConditionStub extends TimeoutCondition {

    @Override
    public boolean matches(Object obj) {
        throw new AbstractMethodError();
    }

    @Override
    protected int getTimeout() {
        throw new AbstractMethodError();
    }
}
