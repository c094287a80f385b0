/*
 * Implements UserService by handing account state, tokens and cookies to the UserManager
 * singleton, and sign-in to SignInService. The car-plate methods build HTTP GET requests, send
 * them through HttpManager and report through the given callback. Plates go out Base64-encoded in
 * the query, and replies carry Base64-encoded JSON in a "data" field. Both Google login paths go
 * through login(bduss, true) before listeners hear of the change.
 */
package com.baidu.duer.oversea.user;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.android.common.util.DeviceId;
import com.baidu.duer.oversea.user.stub.SignInService;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.network.SuperAppRequest;
import com.baidu.duer.superapp.network.HttpManager;
import com.baidu.duer.superapp.network.HttpResponse;
import com.baidu.duer.superapp.network.ResponseCallback;
import com.baidu.duer.superapp.service.user.IDumiUserInfoListener;
import com.baidu.duer.superapp.service.user.IGetStokenCallback;
import com.baidu.duer.superapp.service.user.IUserInfoListener;
import com.baidu.duer.superapp.service.user.UserService;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserServiceImpl implements UserService {

    @Override
    public boolean isLogin() {
        return UserManager.getInstance().isLogin();
    }

    /**
     * Guest login is never reported.
     */
    @Override
    public boolean isGuestLogin() {
        return false;
    }

    @Override
    public String getBduss() {
        return UserManager.getInstance().getToken();
    }

    @Override
    public void syncBdussToCookie() {
        UserManager.getInstance().syncBdussToCookie();
    }

    /**
     * The no-argument login always signs in with Google.
     */
    @Override
    public void login() {
        loginWithGoogle();
    }

    @Override
    public void login(String bduss, boolean sync) {
        // The given token becomes the cookie, and sync is passed through to UserManager unchanged.
        UserManager.getInstance().updateCookie(bduss, sync);
    }

    @Override
    public void loginWithFaceBook() {

    }

    @Override
    public void loginWithGoogle() {
        // The cookie is updated before login-changed listeners are told, and the notification does
        // not depend on what signInWithGoogle returned.
        login(SignInService.signInWithGoogle(), true);
        UserManager.getInstance().notifyLoginChanged(true);
    }

    @Override
    public void loginWithTwitter() {

    }

    @Override
    public void openQrLoginConfirmationPage(String code, IQrLoginCallback callback) {

    }

    @Override
    public void openPassDangerousProtocol() {

    }

    @Override
    public void gotoUserAccountCenter() {

    }

    /**
     * performLogout is passed straight to UserManager, which decides what the flag does.
     */
    @Override
    public void logout(boolean performLogout) {
        UserManager.getInstance().performLogout(performLogout);
    }

    /**
     * Fetches the car list and reports the chosen plate, which is empty when the reply lists no
     * cars.
     */
    @Override
    public void getCarPlate(ICarPlateCallback callback) {
        SuperAppRequest<String> request = new SuperAppRequest<>(
                String.class,
                "https://cars.example/carownerui/api/car/get?maptoken=YOUR_MAP_TOKEN",
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(HttpResponse<String> response) {
                        String body = response.getBody();
                        // An empty body calls neither onSuccess nor onFailure, so the caller gets
                        // no answer.
                        if (!TextUtils.isEmpty(body)) {
                            try {
                                String plate = parseCarPlateFromData(body);
                                callback.onSuccess(plate);
                            } catch (Exception e) {
                                // Any parsing failure, whether bad JSON or bad Base64, is reported
                                // as -1.
                                callback.onFailure(-1, "Encountered JSONException");
                            }
                        }
                    }

                    @Override
                    public void onFail(int statusCode, Throwable t) {
                        // A missing throwable falls back to a fixed message, and the HTTP status
                        // code is passed on unchanged.
                        String msg = t != null ? t.getMessage() : "Encountered exception";
                        callback.onFailure(statusCode, msg);
                    }
                });

        HttpManager.getInstance().get2(request);
    }

    @Override
    public void addCarPlate(String plate, ICarPlateCallback callback) {

        // NO_WRAP keeps the Base64 free of line breaks, and Uri.encode escapes '+', '/' and '='
        // for the query. For example, "AB" becomes "QUI=" and then "QUI%3D".
        String plateStr = Uri.encode(Base64.encodeToString(plate.getBytes(), Base64.NO_WRAP));

        SuperAppRequest<String> request = new SuperAppRequest<>(
                String.class,
                "https://cars.example/carownerui/api/car/add?maptoken=YOUR_MAP_TOKEN" +
                        "&plate=" + plateStr + "&car_default=1&tag=1",
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(HttpResponse<String> response) {
                        String body = response.getBody();
                        if (!TextUtils.isEmpty(body)) {
                            try {
                                // Returns the chosen plate, or throws when the reply's error code
                                // is non-zero.
                                String rePlate = parseCarPlateResponse(body);
                                callback.onSuccess(rePlate);
                            } catch (Exception e) {
                                // Messages thrown by parseCarPlateResponse start with "<error>_"
                                int errno = -1;
                                String msg = e.getMessage();
                                // For "1002_bad plate", errno becomes 1002. A message with no
                                // underscore, or with a non-numeric first piece, leaves errno at
                                // -1.
                                if (msg.contains("_")) {
                                    String[] pDatas = msg.split("_");
                                    if (pDatas.length > 0) {
                                        try {
                                            errno = Integer.valueOf(pDatas[0]);
                                        } catch (NumberFormatException nfe) {
                                            errno = -1;
                                        }
                                    }
                                }
                                callback.onFailure(errno, msg);
                            }
                        }
                    }

                    @Override
                    public void onFail(int statusCode, Throwable t) {
                        String msg = t != null ? t.getMessage() : "Encountered exception";
                        callback.onFailure(statusCode, msg);
                    }
                });

        HttpManager.getInstance().get2(request);
    }

    @Override
    public void updateCarPlate(String plate, String oldPlateId, ICarPlateCallback callback) {

        // The new plate and the old plate id are encoded the same way as in addCarPlate, and the
        // old id is sent as sid.
        String plateStr = Uri.encode(Base64.encodeToString(plate.getBytes(), Base64.NO_WRAP));
        String oldPlateStr = Uri.encode(Base64.encodeToString(oldPlateId.getBytes(), Base64.NO_WRAP));

        SuperAppRequest<String> request = new SuperAppRequest<>(
                String.class,
                "https://cars.example/carownerui/api/car/update?maptoken=YOUR_MAP_TOKEN" +
                        "&plate=" + plateStr + "&sid=" + oldPlateStr + "&car_default=1&tag=1",
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(HttpResponse<String> response) {
                        String body = response.getBody();
                        if (!TextUtils.isEmpty(body)) {
                            try {
                                JSONObject json = new JSONObject(body);
                                // optInt gives 0 when "error" is absent, so a reply without it is
                                // treated as success.
                                int errno = json.optInt("error");
                                if (errno == 0) {
                                    String data = json.optString("data");

                                    // data is Base64 text whose decoded form is a JSON object;
                                    // onSuccess receives its sid.
                                    String dataStr = new String(Base64.decode(data, Base64.DEFAULT));
                                    // If the decoded data or its sid is empty, no callback runs at
                                    // all.
                                    if (!TextUtils.isEmpty(dataStr)) {
                                        JSONObject dataObj = new JSONObject(dataStr);
                                        String sid = dataObj.optString("sid");
                                        if (!TextUtils.isEmpty(sid)) {
                                            callback.onSuccess(sid);
                                        }
                                    }
                                } else {
                                    callback.onFailure(errno, json.optString("msg"));
                                }
                            } catch (Exception e) {
                                // Bad JSON or bad Base64 in either layer is reported as -1.
                                callback.onFailure(-1, "Encountered JSONException");
                            }
                        }
                    }

                    @Override
                    public void onFail(int statusCode, Throwable t) {
                        String msg = t != null ? t.getMessage() : "Encountered exception";
                        callback.onFailure(statusCode, msg);
                    }
                });

        HttpManager.getInstance().get2(request);
    }

    @Override
    public String getZid() {
        return "";
    }

    @Override
    public String getCUID() {
        // The CUID comes from DeviceId using the application context, not any caller's context.
        return DeviceId.getCUID(BaseApplication.appContext);
    }

    @Override
    public void requestUserInfo(boolean updateCookie, IUserInfoListener callback) {

    }

    @Override
    public void getDumiUserInfo(IDumiUserInfoListener callback) {
        UserManager.getInstance().fetchUserInfo(callback);
    }

    @Override
    public void getStoken(IGetStokenCallback callback) {
        // Without a serial number, the stoken request goes to UserManager.getServiceNames; the
        // overload below asks for a specific sn.
        UserManager.getInstance().getServiceNames(callback);
    }

    @Override
    public void getStoken(String sn, IGetStokenCallback callback) {
        UserManager.getInstance().fetchStokenFor(sn, callback);
    }

    @Override
    public void oauth(IOauthCallback callback, String sourceType, String clientId) {
        // expiresIn is filled with TOKEN_SECONDS even when the token is null. Only a null token
        // counts as failure, with code -1.
        UserOauthResult result = new UserOauthResult();
        result.accessToken = SignInService.oauth(sourceType, clientId);
        result.expiresIn = SignInService.TOKEN_SECONDS;
        if (result.accessToken != null) {
            callback.onSuccess(result);
        } else {
            result.resultCode = -1;
            result.resultMsg = "oauth failed";
            callback.onFailure(result);
        }
    }

    @Override
    public void handleLoginStatusChange() {
        // A login status change re-runs UserManager.init.
        UserManager.getInstance().init();
    }

    @Override
    public void getAsrHint() {

    }

    @Override
    public void getAutoAsrConfig() {

    }

    @Override
    public void getCommuteTime() {

    }

    @Override
    public void getNavagationPushEnable() {

    }

    // Returns the plate of the last tagged car, else of the first car
    private String parseCarPlateResponse(String data) throws Exception {
        // For cars [{plate A, tag 0}, {plate B, tag 1}, {plate C, tag 0}], the first car sets A,
        // the tagged B replaces it, and C is skipped, giving B.
        String plate = "";
        if (!TextUtils.isEmpty(data)) {
            JSONObject json = new JSONObject(data);
            int errno = json.optInt("error");
            // A missing "error" field counts as 0 and takes this branch.
            if (errno == 0) {
                String dataStr = json.optString("data");

                if (!TextUtils.isEmpty(dataStr)) {
                    String dataDecode = new String(Base64.decode(dataStr, Base64.DEFAULT));
                    if (!TextUtils.isEmpty(dataDecode)) {
                        JSONObject dataJson = new JSONObject(dataDecode);
                        JSONArray carArray = dataJson.optJSONArray("cars");
                        if (carArray != null) {
                            int size = carArray.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject car = carArray.optJSONObject(i);
                                // A car counts as tagged only when tag is positive.
                                boolean tag = car.optInt("tag") > 0;
                                if (TextUtils.isEmpty(plate) || tag) {
                                    plate = car.optString("plate");
                                }
                            }
                        }
                    }
                }
            } else {
                // The message is built as code, underscore, msg, for example "5_bad". This is the
                // format addCarPlate's catch splits to recover the code.
                throw new Exception(errno + "_" + json.optString("msg"));
            }
        }
        return plate;
    }

    // Returns the plate of the last tagged car, else of the first car
    private String parseCarPlateFromData(String data) throws Exception {
        String plate = "";
        // Unlike parseCarPlateResponse, this ignores the "error" field and goes straight to data.
        // An error reply without data therefore yields an empty plate rather than an exception.
        JSONObject json = new JSONObject(data);
        String dataStr = json.optString("data");

        if (!TextUtils.isEmpty(dataStr)) {
            // data is Base64 text whose decoded bytes, read with the default charset, form a JSON
            // object holding a "cars" array.
            String dataDecode = new String(Base64.decode(dataStr.getBytes(), Base64.DEFAULT));
            if (!TextUtils.isEmpty(dataDecode)) {
                JSONObject dataJson = new JSONObject(dataDecode);
                JSONArray carArray = dataJson.optJSONArray("cars");
                if (carArray != null) {
                    int size = carArray.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject car = carArray.optJSONObject(i);
                        boolean tag = car.optInt("tag") > 0;
                        if (TextUtils.isEmpty(plate) || tag) {
                            plate = car.optString("plate");
                        }
                    }
                }
            }
        }
        return plate;
    }

}
