package com.baidu.duer.superapp.trans.util;

import android.content.Context;

import com.baidu.duer.superapp.core.BaseApplication;

/** The application context for the translation link classes, which hold no Context of their own. */
public final class AppContextProvider {
    private AppContextProvider() {
    }

    public static Context getAppContext() {
        return BaseApplication.getAppContext();
    }
}
