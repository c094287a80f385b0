/*
 * Supplies the SDK with an access token. getToken answers from the locally stored token while it
 * is valid. Otherwise the token comes from the app server's refreshToken endpoint, keyed by device
 * id and client id. If that fails, it falls back to an OAuth exchange of the user's BDUSS through
 * the user service, and OauthCallbackAdapter stores that result and also uploads it to
 * storeAuthToken. onAuthResult always asks the server and skips the cache. Remote results reach
 * the callback on the main thread, while cached tokens and the not-logged-in and empty-BDUSS
 * errors come back on the caller's thread.
 */
package com.baidu.duer.superapp.core.bridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dcs.api.IOauth;
import com.baidu.duer.dcs.oauth.api.OauthSPUtil;
import com.baidu.duer.dcs.oauth.api.SimpleAccessTokenManager;
import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;
import com.baidu.duer.superapp.core.network.SuperAppRequest;
import com.baidu.duer.superapp.dcs.framework.oauth.message.RefreshTokenInfo;
import com.baidu.duer.superapp.network.BaseRequest;
import com.baidu.duer.superapp.network.HttpManager;
import com.baidu.duer.superapp.network.HttpResponse;
import com.baidu.duer.superapp.network.ResponseCallback;
import com.baidu.duer.superapp.service.user.UserService;
import com.baidu.duer.superapp.voice.api.RequestCallback;
import com.baidu.duer.superapp.voice.manager.auth.AuthListener;

import java.util.HashMap;

import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class OauthTokenProvider implements AuthListener {
    /**
     * Package-visible so OauthCallbackAdapter can post results to the main thread; the token
     * manager below is likewise read by OauthSuccessRunnable.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    SimpleAccessTokenManager tokenManager;
    private UserService userService;
    private String clientId;

    public OauthTokenProvider(String clientId) {
        this.clientId = clientId;
        tokenManager = new SimpleAccessTokenManager();
        userService = Skeleton.getInstance().generateServiceInstance(UserService.class);
    }

    private void fallbackOauth(IOauth.IOauthCallback callback) {
        oauthWithBduss(callback);
    }

    /**
     * Stores the token and then notifies the callback, both on the main thread, so the callback
     * runs with the token already saved.
     */
    private void postTokenResult(final IOauth.IOauthCallback callback, final String accessToken, final String expiresIn) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                storeTokenInfo(accessToken, expiresIn);
                if (callback != null) {
                    callback.onSucceed(accessToken);
                }
            }
        });
    }

    private void requestTokenFromServer(final IOauth.IOauthCallback callback) {
        Logger.d("getAccessToken from server");
        // Without a login, the server call is skipped and the BDUSS fallback is not tried; the
        // callback gets "Not login" at once.
        if (!userService.isLogin()) {
            Logger.w("RefreshToken from server error , user is not login");
            if (callback != null) {
                callback.onError("Not login");
            }
            return;
        }

        RefreshTokenRequest request = new RefreshTokenRequest(new ResponseCallback<RefreshTokenInfo>() {
            @Override
            public void onSuccess(HttpResponse<RefreshTokenInfo> response) {
                RefreshTokenInfo body = response.getBody();
                // Success needs a body with status 0 and non-null data; any other body, like an
                // HTTP failure, goes to the BDUSS fallback.
                if (body != null && body.status == 0 && body.data != null) {
                    Logger.d("RefreshTokenRequest success");
                    postTokenResult(callback, body.data.accessToken, body.data.expireIn);
                } else {
                    Logger.d("RefreshTokenRequest fail: " + (body == null ? "" : body.status));
                    fallbackOauth(callback);
                }
            }

            @Override
            public void onFail(int status, Throwable throwable) {
                Logger.w("RefreshTokenRequest fail: " + status);
                fallbackOauth(callback);
            }
        });
        HttpManager.getInstance().post(request);
    }


    /**
     * Fails at once on an empty or null BDUSS; otherwise the user service runs the exchange and
     * OauthCallbackAdapter handles its result.
     */
    private void oauthWithBduss(IOauth.IOauthCallback callback) {
        if (TextUtils.isEmpty(userService.getBduss())) {
            if (callback != null) {
                callback.onError("BDUSS should not be null while sapiOauth");
            }
            return;
        }
        userService.oauth(new OauthCallbackAdapter(this, callback), userService.getBduss(), clientId);
    }

    /**
     * Wraps the token and expiry in the map shape the SDK token manager stores, under the keys
     * access_token and expires_in.
     */
    final void storeTokenInfo(String accessToken, String expiresIn) {
        HashMap<String, String> result = new HashMap<>();
        result.put("access_token", accessToken);
        result.put("expires_in", expiresIn);
        tokenManager.storeTokenInfo(result);
    }

    final void saveTokenToServer(UserService.UserOauthResult result) {
        JSONObject jsonObject = new JSONObject();
        // On a JSON error the exception is logged, and the request is still sent with whatever
        // fields were already added.
        try {
            jsonObject.put("cuid", CommonUtil.getDeviceUniqueID());
            jsonObject.put("client_id", clientId);
            jsonObject.put("access_token", result.accessToken);
            jsonObject.put("expires_in", result.expiresIn);
            jsonObject.put("refresh_token", result.refreshToken);
            jsonObject.put("scope", result.scope);
            jsonObject.put("session_key", result.sessionKey);
            jsonObject.put("session_secret", result.sessionSecret);
        } catch (JSONException e) {
            Logger.e(e, "get exception here");
        }
        BaseRequest storeTokenRequest = new StoreTokenRequest(new ResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                Logger.d("StoreTokenRequest onSuccess: " + response.getBody());
            }

            @Override
            public void onFail(int status, Throwable throwable) {
                Logger.d("StoreTokenRequest onFail: " + throwable.getMessage());
            }
        });
        storeTokenRequest.setBodyJson(jsonObject.toString());
        HttpManager.getInstance().post(storeTokenRequest);
    }

    @Override
    public void onAuthResult(final RequestCallback callback) {
        requestTokenFromServer(new IOauth.IOauthCallback() {
            @Override
            public void onSucceed(String accessToken) {
                HashMap<String, String> accessTokenInfo = tokenManager.getAccessTokenInfo();
                callback.onSuccess(accessTokenInfo);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onFailed();
            }

            @Override
            public void onCancel() {
                callback.onFailed();
            }
        });
    }

    @Override
    public void clearAccessToken() {
        // Wipes the stored OAuth data through the SDK utility, using the application context.
        OauthSPUtil.clearAll(SystemServiceManager.getAppContext());
    }

    @Override
    public void getToken(final IOauth.IOauthCallback callback) {
        // A valid cached token is returned on the caller's thread, with no network call.
        if (tokenManager.isValid()) {
            if (callback != null) {
                callback.onSucceed(tokenManager.getAccessToken());
            }
        } else {
            requestTokenFromServer(callback);
        }
    }

    /**
     * A non-static inner class, so buildRefreshBody can read the provider's clientId. The POST
     * body carries the device unique id and the client id, and cookies are enabled for the
     * request.
     */
    private class RefreshTokenRequest extends SuperAppRequest<RefreshTokenInfo> {

        RefreshTokenRequest(ResponseCallback callback) {
            super(RefreshTokenInfo.class, "/saiya/device/refreshToken", callback);
            setEnableCookies(true);
            buildRefreshBody();
        }

        private void buildRefreshBody() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cuid", CommonUtil.getDeviceUniqueID());
                jsonObject.put("client_id", clientId);
            } catch (JSONException e) {
                Logger.e(e, "get exception here");
            }
            setBodyJson(jsonObject.toString());
        }
    }

    /**
     * Posts the JSON built by saveTokenToServer with cookies enabled; the response body is read as
     * a plain string and only logged.
     */
    private class StoreTokenRequest extends SuperAppRequest<String> {
        public StoreTokenRequest(ResponseCallback callback) {
            super(String.class, "/saiya/device/storeAuthToken", callback);
            setEnableCookies(true);
        }
    }
}
