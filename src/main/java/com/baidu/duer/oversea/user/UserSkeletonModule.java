/*
 * App lifecycle listener for the user module. Before the application is created, it settles the
 * user-protocol flag in default prefs and gives UserManager the application Context. Once it is
 * registered, it reloads a new UserServiceModule. The other lifecycle callbacks do nothing, and
 * isEnabled reports false.
 */
package com.baidu.duer.oversea.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.baidu.android.skeleton.bootstrap.UserServiceModule;
import com.baidu.android.skeleton.lifecycle.AppLifecycleListener;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.utils.PrefsHelper;

public class UserSkeletonModule implements AppLifecycleListener {

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onPreCreate(Context application) {
        // The protocol check runs before the Context is handed to UserManager, so the flag is
        // settled first.
        handleProtocolState(application, checkProtocolAgreed());
        // 设置Context
        UserManager.getInstance().setContext(application);
    }

    @Override
    public void onCreate(Context application) {
    }

    @Override
    public void onPostCreate(Context application) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onRegistered() {
        UserServiceModule module = new UserServiceModule();
        module.reload();
    }

    private void handleProtocolState(Context application, boolean protocolState) {

    }

    /**
     * The stored value is never read, only whether the key exists. If the key is missing and
     * key_app_first_run is false, the flag is written as true and the method returns true. If the
     * key is missing and first-run is true or missing, it returns false. If the key exists, it
     * returns true even when its stored value is false.
     */
    private boolean checkProtocolAgreed() {
        SharedPreferences prefs = PrefsHelper.getDefaultPrefs(BaseApplication.Companion.getAppContext());
        boolean protocolStateSet = prefs.contains("key_user_protocol_agreed");
        boolean initialize = prefs.getBoolean("key_app_first_run", true);
        // 协议没有设置，并且app已启动过
        if (!protocolStateSet && !initialize) {
            // commit writes synchronously, so the flag is stored before onPreCreate goes on.
            prefs.edit()
                    .putBoolean("key_user_protocol_agreed", true)
                    .commit();

            return true;
        }

        return protocolStateSet;
    }
}
