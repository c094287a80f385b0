/*
 * Extends the SDK's ISystemInfo with a product id, which XbuSdkHelper passes to the SDK's init
 * together with this object.
 */
package com.baidu.duer.supperapp.dmaota.xbu;

import com.baidu.commonlib.interfaces.ISystemInfo;

public interface OtaSystemInfo extends ISystemInfo {
    String getProductId();
}
