package com.baidu.duer.superapp.service.share;

import android.app.Activity;

/**
 * 分享服务
 */
public interface ShareProvider {

    void initShare(Activity context, int[] sharePlatforms, String[] shareEventName,String[] shareWords,String[] weblogImages,String[] sharePicUrl);
    /**
     * A final modifier on an interface parameter binds no implementation and has no effect here.
     */
    void openShareDialog(final Activity context, String shareContent);

    /**
     * Both shareImgUrl and filePath are accepted; which one is used is left to the implementation.
     */
    void shareImage(Activity context, int shareType, String contenthead, String content,String shareImgUrl,String filePath);

    /**
     * @param activity 所在的activity
     * @param title 标题
     * @param content 内容
     * @param imageUrl 分享内容的图片
     * @param url 点击后的分享链接
     */
    void shareLink(Activity activity, String title, String content, String imageUrl, String url);

    /**
     * 分享文字
     *
     * @param activity 所在的activity
     * @param title 分享的文字
     */
    void shareText(Activity activity, String title);

    /**
     * 分享文件
     *
     * @param activity 所在的activity
     * @param filePath 分享的文件路径
     * @param title 标题
     */
    void shareFile(Activity activity, int[] type, String filePath, boolean isThumbPic, String title);

    /**
     * 用户埋点
     */
    void sendEvent(String location, String key);

    /**
     * 注册分享之后的回调
     */
    void setShareCallback(ShareTarget shareTarget);
}
