// Stand-in for the speech engine SDK (com.baidu.speech, not served): only the members the app calls.
package com.baidu.speech;

public interface IEventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
