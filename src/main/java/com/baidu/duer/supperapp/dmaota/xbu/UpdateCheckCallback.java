/*
 * Receives the result of XbuSdkHelper.checkUpdate: the filled product on success, or an error
 * code, where 0 marks a failure that was not reported by the SDK.
 */
package com.baidu.duer.supperapp.dmaota.xbu;

import com.baidu.duer.superapp.core.device.bean.ProductResult;

public interface UpdateCheckCallback {

    void onSuccess(ProductResult.ProductInfo newProduct);

    void onFailed(int code);
}
