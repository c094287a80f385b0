/*
 * Forwards SDK server events to the app's statistics utility, keeping only the key and metrics;
 * attributes are dropped and null is passed as tags.
 */
package com.baidu.duer.superapp.core.bridge;

import com.baidu.duer.dcs.util.util.AppServerStatistics;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;

import java.util.Map;

public class ServerStatisticsAdapter implements AppServerStatistics.IAppServerStatistics {
    @Override
    public void onAppServerEvent(String key, Map<String, Object> attributes, Map<String, Object> metrics) {
        StatisticsUtil.postAppServerEventWithTags(key, null, metrics);
    }
}
