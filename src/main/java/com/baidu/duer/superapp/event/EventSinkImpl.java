package com.baidu.duer.superapp.event;

import com.baidu.duer.superapp.core.statistics.StatisticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's event sink: events the web pages name go to the app's statistics service. Until the sink is
 * active an event is held (keepLast keeps only the latest one); becoming active sends what is held.
 */
public class EventSinkImpl implements EventSink {

    private static boolean active;
    private static final List<Object[]> held = new ArrayList<>();

    @Override
    public void setActive(boolean active) {
        List<Object[]> out = new ArrayList<>();
        synchronized (held) {
            EventSinkImpl.active = active;
            if (active) {
                out.addAll(held);
                held.clear();
            }
        }
        for (Object[] e : out) {
            send(e);
        }
    }

    @Override
    public void emit(String event, HashMap<String, Object> data, boolean keepLast) {
        Object[] e = {event, data};
        synchronized (held) {
            if (!active) {
                if (keepLast) {
                    held.clear();
                }
                held.add(e);
                return;
            }
        }
        send(e);
    }

    @SuppressWarnings("unchecked")
    private static void send(Object[] e) {
        StatisticsUtil.onEvent("sink", (String) e[0], (HashMap<String, Object>) e[1], true);
    }
}
