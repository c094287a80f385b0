/*
 * Checks how DlpUtil converts between DLP message text and the libdlp beans. To-server text parses
 * with or without a to_server wrapper, and the uuid inside the message wins over the uuid passed
 * in. Text that is not JSON, or that has an incomplete header, gives null. Payloads are written
 * back out from their raw text.
 */
package com.baidu.duer.superapp.dlp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.dueros.libdlp.DlpConverter;
import com.baidu.dueros.libdlp.bean.ToClientOuter;
import com.baidu.dueros.libdlp.bean.ToServer;
import com.baidu.dueros.libdlp.bean.ToServerOuter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's DLP text helpers: wrapper handling, uuid precedence, raw payloads kept on the way out.
 */
@RunWith(RobolectricTestRunner.class)
public class DlpUtilTest {
    /**
     * This header has a namespace, a name and a messageId, and it parses; the header that has only
     * a name gives null.
     */
    private static final String HEADER = "{\"namespace\":\"dlp.settings\",\"name\":\"SetDeviceName\",\"messageId\":\"m\"}";

    @Test
    public void toServerWithOrWithoutWrapperAndUuidFromTheMessageWins() {
        ToServer bare = DlpUtil.stringToToServer("{\"header\":" + HEADER + ",\"payload\":{\"deviceName\":\"K\"}}");
        ToServer wrapped = DlpUtil.stringToToServer("{\"to_server\":{\"header\":" + HEADER + ",\"payload\":{\"deviceName\":\"K\"}}}");
        assertEquals("SetDeviceName", bare.getHeader().getName());
        assertEquals("{\"deviceName\":\"K\"}", wrapped.getPayload().getRawMessage());
        // Both malformed inputs return null rather than throwing.
        assertNull(DlpUtil.stringToToServer("{\"header\":{\"name\":\"X\"},\"payload\":{}}"));
        assertNull(DlpUtil.stringToToServer("not json"));

        ToServerOuter outer = DlpUtil.stringToToServerOuter(
                "{\"uuid\":\"from-message\",\"to_server\":{\"header\":" + HEADER + ",\"payload\":{\"deviceName\":\"K\"}}}", "given");
        // Whitespace is stripped so these contains checks hold however the serializer spaces its
        // output.
        String wire = DlpUtil.toServerOuterToString(outer).replaceAll("\\s", "");
        assertTrue(wire, wire.contains("\"uuid\":\"from-message\""));
        assertTrue(wire, wire.contains("\"deviceName\":\"K\""));
        // The outer form needs the to_server wrapper, so a bare message gives null.
        assertNull(DlpUtil.stringToToServerOuter("{\"header\":" + HEADER + ",\"payload\":{}}", "given"));
    }

    @Test
    public void toClientTextCarriesTheRawPayload() {
        ToClientOuter in = DlpConverter.stringToToClientOuter(
                "{\"to_client\":{\"header\":{\"namespace\":\"dlp.speaker_controller\",\"name\":\"Status\"},"
                        + "\"payload\":{\"volume\":4,\"muted\":false,\"unmodelled\":1}}}");
        String out = DlpUtil.toClientOuterToString(in);
        // A payload field with no obvious bean counterpart must survive, which shows the raw
        // payload text is written out.
        assertTrue(out, out.contains("\"unmodelled\":1"));
        assertTrue(out, out.startsWith("{\"to_client\":"));
    }
}
