/*
 * Contract for account features: login and logout, login state, identity tokens, third-party and
 * QR login, oauth, car plates, feature-switch queries and profile fetches. Several methods return
 * void and deliver results through callback interfaces. Some of these are nested here (oauth, QR
 * login, car plates) and some are defined alongside (stoken, user info, Dumi info).
 */
package com.baidu.duer.superapp.service.user;

public interface UserService {


    /**
     * 是否已经在登陆态。
     */
    boolean isLogin();

    /**
     * 打开登录界面，登录成功后，登录回调处理公共逻辑会自动完成
     */
    void login();

    /**
     * 打开登录界面，登录成功后，登录回调处理公共逻辑会自动完成
     */
    void login(String source, boolean showTokenEx); //  source登录来源,showTokenEx是否提示token过期.


    /**
     * 处理homeFragment / myFragment 上面登陆状态的变化
     */
    void handleLoginStatusChange();

    /**
     * 直接登出百度账号，但是之前绑定的配件，命令都要保留
     */
    void logout(boolean silentLogout);

    /**
     * 是否为游客登录
     */
    boolean isGuestLogin();

    /**
     * 获取cuid
     */
    String getCUID();

    /**
     * 获取Bduss, 如果未登陆，返回null
     * 不要在非UI线程调用此方法。
     */
    String getBduss();

    /**
     * 同步用户Bduss到WebView的Cookie中,强制刷新UI
     */
    void syncBdussToCookie();

    /**
     * 获取Zid
     */
    String getZid();

    /**
     * 获取Stoken, 结果通过callback返回
     * 不要在非UI线程调用此方法。
     */
    void getStoken(IGetStokenCallback callback);

    /**
     * 获取Stoken, 结果通过callback返回
     * 不要在非UI线程调用此方法。
     */
    void getStoken(String abilityId, IGetStokenCallback callback);

    /**
     * 应用独立登录 - Twitter登录
     */
    void loginWithTwitter();

    /**
     * 应用独立登录 - Facebook登录
     */
    void loginWithFaceBook();

    /**
     * 应用独立登录 - Google登录
     */
    void loginWithGoogle();

    /**
     * 导航手机提醒开关状态获取
     */
    void getNavagationPushEnable();

    /**
     * 页面跳转用户账号中心
     */
    void gotoUserAccountCenter();

    /**
     * 请求个人信息，包括权限
     */
    void requestUserInfo(boolean forceRequest, IUserInfoListener callback);

    /**
     * 用户oauth登录，操作结束后的回调
     *
     */
    class UserOauthResult {

        /**
         * One result type serves both onSuccess and onFailure, so the code and message travel next
         * to the oauth token fields.
         */
        public int  resultCode;
        public String resultMsg;

        public String accessToken; // oauth2 token
        public int expiresIn;
        public String refreshToken;
        public String openid;
        public String sessionKey;
        public String sessionSecret;
        public String scope;
        public String extra;
    }

    ;


    /**
     * oauth 拉起授权界面，如果未登录状态，先登录
     */
    interface IOauthCallback {
        void onStart();

        void onFinish();

        // 授权成功回调
        void onSuccess(UserOauthResult userOauthResult);

        // 授权失败回调
        void onFailure(UserOauthResult userOauthResult);
    }

    /**
     * oauth
     */
    void oauth(IOauthCallback authCallback, String skillId, String scope);


    /**
     * 扫码登录
     * 打开扫码登录界面用户扫码授权
     */
    interface IQrLoginCallback {
        void onCancel();
        void onFinish();
        void onFail(int errCode, String errMsg);
    }
    /**
     * The QR code text goes in, and the outcome arrives as onCancel, onFinish or onFail rather
     * than as a return value.
     */
    void openQrLoginConfirmationPage(String qrcode, IQrLoginCallback callback);

    /**
     * 车牌号管理
     */
    interface ICarPlateCallback {
        /**
         * Receives one plate string, for a get as well as for an add or update.
         */
        void onSuccess(String carPlate);
        void onFailure(int errCode, String errMsg);
    }
    /**
     * Each car plate call takes its callback last and returns nothing, so the outcome arrives
     * through onSuccess or onFailure.
     */
    void getCarPlate(ICarPlateCallback callback);
    void addCarPlate(String carPlate, ICarPlateCallback callback);
    /**
     * Takes the old plate along with the new one, naming the entry to replace by its value.
     */
    void updateCarPlate(String oldCarPlate, String newCarPlate, ICarPlateCallback callback);

    /**
     * App 查询开关状态查询
     *
     */
    void getAsrHint(); // 首页底部导航和视频流按钮是否显示
    /**
     * These queries return void and take no callback, so a call to them hands no result back to
     * the caller through this interface.
     */
    void getCommuteTime();//获取上车触发开关
    void getAutoAsrConfig(); // 自动语音开关状态获取
    void openPassDangerousProtocol();//行车安全开关页面

    /**
     * 获取用户个人信息
     */
    void getDumiUserInfo(IDumiUserInfoListener listener);
}
