package com.baidu.dueros.libdlp;

/**
 * Hears the first connect attempt of a link and how it ended.
 */
public interface IStatisticsListener {
    void onConnectEvent();

    void onConnectFailedEvent(String message);

    void onConnectSuccessEvent();
}
