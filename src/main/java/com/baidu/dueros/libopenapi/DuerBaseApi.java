/*
 * Adds app_version and operation_system parameters to outgoing requests; a null map is left
 * untouched.
 */
package com.baidu.dueros.libopenapi;

import android.content.Context;

import com.baidu.dueros.common.Config;
import com.baidu.dueros.common.utils.MobileUtils;

import java.util.Map;

public abstract class DuerBaseApi extends BaseApi {

    @Override
    protected void addParamsForStatics(Context context, Map<String, String> params) {
        if (params != null) {
            // Inside that package the host app's version is reported, and everywhere else the SDK
            // version.
            if ("com.baidu.duer.smartmate".equals(MobileUtils.getAppPackageName(context))) {
                params.put("app_version", MobileUtils.getAppVersion(context)); // app版本
            } else {
                params.put("app_version", com.baidu.dueros.common.Config.getSDKVersion());
            }
            params.put("operation_system", "android"); // 操作系统名称
        }
    }
}
