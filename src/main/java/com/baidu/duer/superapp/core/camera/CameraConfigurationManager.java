/*
 * Stores the Context it is built with; no other state or behavior is defined.
 */
package com.baidu.duer.superapp.core.camera;

import android.content.Context;

public class CameraConfigurationManager {

    private final Context context;

    public CameraConfigurationManager(Context context) {
        this.context = context;
    }

}
