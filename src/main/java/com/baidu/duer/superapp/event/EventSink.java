/*
 * Sink that can be switched on or off and receives named events with map payloads.
 */
package com.baidu.duer.superapp.event;

import java.util.HashMap;

public interface EventSink {
    void setActive(boolean active);

    void emit(String event, HashMap<String, Object> data, boolean keepLast);
}
