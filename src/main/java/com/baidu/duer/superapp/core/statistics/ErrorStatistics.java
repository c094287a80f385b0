/*
 * Reports a startup event and error events through StatisticsUtil's reportCESEvent calls under two
 * fixed event ids, with the error code sent as a decimal string alongside its message.
 */
package com.baidu.duer.superapp.core.statistics;

import java.util.HashMap;
import java.util.Map;

public class ErrorStatistics {
    public static void reportStartupEvent() {
        StatisticsUtil.reportCESEventSimple("1001" );
    }

    public static void reportError( int errCode, String errMsg ) {
        final Map< String, String > stringMap = new HashMap<>();
        stringMap.put("errCode", String.valueOf( errCode ));
        stringMap.put("errMsg", errMsg );
        StatisticsUtil.reportCESEventWithParams("1002", stringMap );
    }
}
