// Stand-in for the speech engine SDK (com.baidu.speech, not served): only the members the app calls.
package com.baidu.speech;

public interface IModelFileInitListener {
    void onFinished(boolean isSuccess, String resultJson);
}
