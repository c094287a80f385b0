/*
 * Keeps the signed-in session token in memory and in stored preferences, and derives from it the
 * signed-in state, a web cookie and per-service tokens. The token is read from storage the first
 * time it is needed, but only once setContext has supplied a context; without one, every read
 * reports signed out. fetchUserInfo serves the stored profile when its user id is positive, and
 * otherwise requests the profile over HTTP and stores the answer. Sign-in and sign-out are
 * announced to other components through the default EventBus.
 */
package com.baidu.duer.oversea.user;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;

import com.baidu.duer.oversea.user.storage.UserInfoStore;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.network.ApiUrls;
import com.baidu.duer.superapp.core.network.SuperAppRequest;
import com.baidu.duer.superapp.network.HttpManager;
import com.baidu.duer.superapp.network.HttpResponse;
import com.baidu.duer.superapp.network.ResponseCallback;
import com.baidu.duer.superapp.service.user.BaiduUserInfo;
import com.baidu.duer.superapp.service.user.DumiUserInfo;
import com.baidu.duer.superapp.service.user.GetDumiInfoEvent;
import com.baidu.duer.superapp.service.user.IDumiUserInfoListener;
import com.baidu.duer.superapp.service.user.IGetStokenCallback;
import com.baidu.duer.superapp.service.user.LoginSuccessEvent;
import com.baidu.duer.superapp.service.user.LogoutEvent;
import com.baidu.duer.superapp.service.user.PreLogoutEvent;
import com.baidu.duer.oversea.user.stub.SignInService;
import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class UserManager {

    /**
     * In-memory copy of the session record. Null means it is not loaded yet or has been cleared,
     * and getToken then reloads it from storage.
     */
    private BaiduUserInfo userInfo;

    private static volatile UserManager instance;

    private Context context;

    /**
     * Bound to the main looper, so the delayed second step of performLogout runs on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private UserManager() {
    }

    private void postLogoutEvent(boolean forceLogout) {
        EventBus.getDefault().post(new LogoutEvent(forceLogout));
    }

    private void postPreLogoutEvent() {
        EventBus.getDefault().post(new PreLogoutEvent());
    }

    /**
     * Creates the single instance on first use without a context, so setContext has to run before
     * anything here reads or writes storage.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }

        return instance;
    }

    /**
     * Loads the stored record on the first call after start or after a clear, then keeps it. Gives
     * null when there is no context, no stored record, or a record without a token.
     */
    public String getToken() {
        if (isReady()) {
            if (userInfo == null) {
                userInfo = UserInfoStore.getUserInfo(context);
            }
            return userInfo == null ? null : userInfo.getBduss();
        }

        return null;
    }

    public void fetchUserInfo(final IDumiUserInfoListener userInfoListener) {
        // A stored profile is used only when its userId is above 0. One with 0 or less falls
        // through to the network request and is overwritten by the answer.
        DumiUserInfo userInfoCache = UserInfoStore.getDumiUserInfo(context);
        if (userInfoCache != null && userInfoCache.userId > 0) {
            if (userInfoListener != null) {
                userInfoListener.onSuccess(userInfoCache);
            }
            return;
        }
        SuperAppRequest<DumiUserInfoEntity> request = new SuperAppRequest<>(
                DumiUserInfoEntity.class, "https://api.example/saiya/user/getInfo",
                new ResponseCallback<DumiUserInfoEntity>() {
                    @Override
                    public void onSuccess(@NonNull HttpResponse<DumiUserInfoEntity> response) {
                        if (response.isSuccessful() && response.getBody() != null) {
                            // The first answer since sign-in (none kept yet) tells the speech SDK
                            // once; answers to other screens' requests only refresh what is kept.
                            boolean first;
                            // The lock makes the check on 93 and the save on 94 one step for
                            // concurrent answers, so two answers racing each other cannot both see
                            // no profile and both post the event.
                            synchronized (UserManager.this) {
                                first = UserInfoStore.getDumiUserInfo(context) == null;
                                UserInfoStore.saveDumiUserInfo(context, response.getBody().data);
                            }
                            if (first) {
                                EventBus.getDefault().post(new GetDumiInfoEvent());
                            }
                            if (userInfoListener != null) {
                                // The listener gets the data only after it is stored, so a later
                                // fetchUserInfo can serve it from the cache.
                                userInfoListener.onSuccess(response.getBody().data);
                            }
                        } else {
                            // An unsuccessful answer, or one with no body, is passed on with its
                            // HTTP status code, and nothing is saved.
                            if (userInfoListener != null) {
                                userInfoListener.onFail(response.getStatusCode(),
                                        new Exception("getDumiInfo response error"));
                            }
                        }

                    }

                    @Override
                    public void onFail(int statusCode, Throwable throwable) {
                        if (userInfoListener != null) {
                            userInfoListener.onFail(statusCode, throwable);
                        }

                    }
                });
        HttpManager.getInstance().get2(request);
    }

    /**
     * Picks one service name from the selected device's type. A device of type "general_show"
     * gives "pp"; any other type, or no selected device, gives "superxiaodu".
     */
    public void getServiceNames(final IGetStokenCallback getStokenCallback) {
        String serviceName;
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();

        if (selectedDevice != null && "general_show".equals(selectedDevice.getType())) {
            serviceName = "pp";
        } else {
            serviceName = "superxiaodu";
        }
        List<String> serviceNames = Arrays.asList(serviceName);
        answerStoken(serviceNames, getStokenCallback);
    }

    /**
     * Only the first name in the list is used. A null result from SignInService.stoken is reported
     * as onFail(-1, "not login"). The callback is called without a null check, so it must be
     * non-null.
     */
    private void answerStoken(List<String> serviceNames, IGetStokenCallback callback) {
        String stoken = SignInService.stoken(getToken(), serviceNames.get(0));
        if (stoken != null) {
            callback.onSuccess(stoken);
        } else {
            callback.onFail(-1, "not login");
        }
    }

    /**
     * Same path as getServiceNames, except that the caller names the service.
     */
    public void fetchStokenFor(final String serviceName, final IGetStokenCallback callback) {
        List<String> serviceNames = Collections.singletonList(serviceName);
        answerStoken(serviceNames, callback);
    }

    public void setContext(Context ctx) {
        context = ctx;
    }

    /**
     * getToken, and therefore isLogin, both depend on this check.
     */
    public boolean isReady() {
        return context != null;
    }

    /**
     * Copies the stored token into the cookie. If no one is signed in, nothing is written.
     */
    public void init() {
        syncBdussToCookie();
    }

    /**
     * Replaces the whole record with a new one that holds only this token and saves it over the
     * stored record; no other field of the previous record is kept. With enableSync false, the
     * cookie is left as it was until syncBdussToCookie runs.
     */
    public void updateCookie(String bduss, boolean enableSync) {
        userInfo = new BaiduUserInfo();
        userInfo.setBduss(bduss);
        UserInfoStore.saveUserInfo(context, userInfo);
        if (enableSync) {
            syncBdussToCookie();
        }
    }

    public boolean isLogin() {
        // An empty token counts as signed out, the same as a null one.
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * 执行Logout
     */
    public void performLogout(final boolean forceLogout) {
        com.orhanobut.logger.Logger.t("UserManager")
                .d("logout");
        // The pre-logout event goes out while the session still exists. The clear and the logout
        // event follow 1000 ms later on the main thread, so during that second getToken still
        // returns the token.
        postPreLogoutEvent();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //清除userinfo
                userInfo = null;
                //清除userinfo缓存
                UserInfoStore.clearUserInfo(context);
                // 发送登出事件
                postLogoutEvent(forceLogout);
            }
        }, 1000);

    }

    /**
     * 主动logout user
     */
    public void logout() {
        // Clears the session at once, without posting PreLogoutEvent or LogoutEvent, unlike
        // performLogout.
        notifyLoginChanged(false);
    }

    void syncBdussToCookie() {
        com.orhanobut.logger.Logger.t("UserManager")
                .d("syncBdussToCookie:: isLogin=" + isLogin());
        // The cookie is set for ApiUrls.baseUrl only when a token exists. When signed out, this
        // method does not touch the cookie.
        if (isLogin()) {
            CookieManager.getInstance().setCookie(ApiUrls.baseUrl, "BDUSS=" + getToken());
        }
    }

    public void notifyLoginChanged(boolean loginned) {
        if (loginned) {
            // Only posts the event and stores nothing. isLogin depends on a token that was saved
            // earlier through updateCookie.
            EventBus.getDefault().post(new LoginSuccessEvent(0, "login success"));
        } else {
            // Clears the in-memory record and every key that clearUserInfo removes, including the
            // cached profile, so the next fetchUserInfo goes to the network.
            userInfo = null;
            UserInfoStore.clearUserInfo(context);
        }
    }
}
