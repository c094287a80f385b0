package com.baidu.duer.superapp.core.webview;

import com.baidu.duer.webview.JsCallback;

/**
 * What a web page asks of the screen that shows it (title bar, comment bar, player, image upload).
 */
public interface WebBridgeCallback {
    int getState();

    boolean isReady();

    void onPageReset();

    void setFlag(boolean toggle);

    void setLevel(int level);

    void setMaxCount(int maxCount);

    void setVisible(boolean isVip);

    void setLeftImage(String image, String eventName);

    void setLeftLabel(String label, String color, String eventName);

    void setRightImage(String image, String eventName);

    void setRightLabel(String label, String color, String eventName);

    void showCommentInput(String content);

    void showMiniPlayer(int type);

    void showVoicePrintDetail(String info);

    void selectImageUpload(String content, JsCallback callback);
}
