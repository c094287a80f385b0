/*
 * Supplies device facts to the OTA SDK. The product id and firmware version come from the
 * constructor; XbuSdkHelper pads three-part versions with a leading "0.". The CPU ABI and model
 * come from android.os.Build.
 */
package com.baidu.duer.supperapp.dmaota.xbu;

import android.os.Build;

public class OtaSystemInfoImpl implements OtaSystemInfo {

    private String productId;
    private String version;

    public OtaSystemInfoImpl(String productId, String version) {
        this.productId = productId;
        this.version = version;
    }

    @Override
    public String getProductId() {
        return productId;
    }

    @Override
    public String getCPU() {
        return Build.CPU_ABI;
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getVersion() {
        return version;
    }

}
