// Stand-in for the speech engine SDK (com.baidu.speech, not served): only the members the app calls.
package com.baidu.speech;

public interface EventManager {
    void send(String name, String params, byte[] data, int offset, int length);

    void registerListener(IEventListener listener);

    void unregisterListener(IEventListener listener);
}
