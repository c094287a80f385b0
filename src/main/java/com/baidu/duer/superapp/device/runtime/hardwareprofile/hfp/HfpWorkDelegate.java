/*
 * Wraps an HfpWork built with BaseApplication's application context and forwards connectHfp to it,
 * so callers only supply the hardware profile.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile.hfp;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.BaseProfileProxy;

public class HfpWorkDelegate implements HfpConnector {
    private HfpWork hfpWork;

    public HfpWorkDelegate(BaseProfileProxy hardwareProfile) {
        hfpWork = new HfpWork(BaseApplication.appContext, hardwareProfile);
    }

    @Override
    public void connectHfp() {
        hfpWork.connectHfp();
    }
}
