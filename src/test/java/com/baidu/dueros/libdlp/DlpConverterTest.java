/*
 * Checks how `DlpConverter` turns DLP JSON into beans and back, and how `MultipartParser` cuts a
 * byte stream into parts at a boundary. A namespace and name pair selects the payload class. For
 * to_client messages an unknown pair falls back to the base `Payload`, while for to_server it
 * yields null. Payloads keep their raw JSON text. The parser reports each part's body, a failure
 * and a close through one listener, and this test records those callbacks in order.
 */
package com.baidu.dueros.libdlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.dueros.libdlp.bean.Payload;
import com.baidu.dueros.libdlp.bean.ToClientOuter;
import com.baidu.dueros.libdlp.bean.ToServerOuter;
import com.baidu.dueros.libdlp.bean.speakerController.SpeakerControllerSetVolumePayload;
import com.baidu.dueros.libdlp.bean.speakerController.SpeakerControllerStatusPayload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * How DLP text becomes beans and back, and how the receive stream is cut into parts.
 */
@RunWith(RobolectricTestRunner.class)
public class DlpConverterTest {
    /**
     * The payload is spliced in as raw JSON, not quoted, inside a fixed header with message id
     * "m1".
     */
    private static String toClient(String namespace, String name, String payload) {
        return "{\"to_client\":{\"header\":{\"namespace\":\"" + namespace + "\",\"name\":\"" + name
                + "\",\"messageId\":\"m1\"},\"payload\":" + payload + "}}";
    }

    @Test
    public void registeredTypeParsesUnregisteredKeepsRawText() {
        // "dlp.speaker_controller"/"Status" maps to `SpeakerControllerStatusPayload`; the cast on
        // the next line would throw if the converter picked another class.
        ToClientOuter status = DlpConverter.stringToToClientOuter(
                toClient("dlp.speaker_controller", "Status", "{\"volume\":7,\"muted\":true}"));
        SpeakerControllerStatusPayload payload = (SpeakerControllerStatusPayload) status.getToClient().getPayload();
        assertEquals(7, payload.getVolume());
        assertTrue(payload.isMuted());
        // The payload keeps its exact source text alongside the parsed fields.
        assertEquals("{\"volume\":7,\"muted\":true}", payload.getRawMessage());

        ToClientOuter unknown = DlpConverter.stringToToClientOuter(toClient("dlp.unknown", "Thing", "{\"a\":1}"));
        // The exact class is compared, so a subclass of `Payload` would fail here: unknown pairs
        // get the base class itself.
        assertEquals(Payload.class, unknown.getToClient().getPayload().getClass());
        assertEquals("{\"a\":1}", unknown.getToClient().getPayload().getRawMessage());
    }

    @Test
    public void registeredTypeWithBadPayloadDropsTheMessage() {
        // A string where the bean expects a number makes the whole message null; it does not fall
        // back to a raw `Payload`.
        assertNull(DlpConverter.stringToToClientOuter(
                toClient("dlp.speaker_controller", "Status", "{\"volume\":\"loud\"}")));
        // JSON without a "to_client" key and a null input both give null rather than throwing.
        assertNull(DlpConverter.stringToToClientOuter("{\"other\":1}"));
        assertNull(DlpConverter.stringToToClientOuter(null));
    }

    @Test
    public void toServerNeedsARegisteredTypeAndKeepsFieldsTheBeanLacks() {
        // An unknown pair is rejected for to_server, unlike the to_client fallback above.
        assertNull(DlpConverter.stringToToServerOuter(
                "{\"to_server\":{\"header\":{\"namespace\":\"dlp.unknown\",\"name\":\"X\"},\"payload\":{}}}"));
        ToServerOuter outer = DlpConverter.stringToToServerOuter(
                "{\"to_server\":{\"header\":{\"namespace\":\"dlp.speaker_controller\",\"name\":\"SetVolume\"},"
                        + "\"payload\":{\"volume\":3,\"extra\":\"kept\"}},\"uuid\":\"u1\"}");
        assertTrue(outer.getToServer().getPayload() instanceof SpeakerControllerSetVolumePayload);
        // Writing back keeps "extra", which `SpeakerControllerSetVolumePayload` has no field for,
        // as well as the outer "uuid".
        String wire = DlpConverter.toServerOuterToString(outer);
        assertTrue(wire.contains("\"extra\":\"kept\""));
        assertTrue(wire.contains("\"to_server\""));
        assertTrue(wire.contains("\"uuid\":\"u1\""));
        // Flutter's unwrapped form of the same to-server message
        assertTrue(DlpConverter.stringToToServer("{\"header\":{\"namespace\":\"dlp.speaker_controller\","
                + "\"name\":\"SetVolume\"},\"payload\":{\"volume\":3}}").getPayload() instanceof SpeakerControllerSetVolumePayload);
    }

    @Test
    public void multipartPartsAreDeliveredAndTheClosingDelimiterCloses() throws Exception {
        final List<String> events = new ArrayList<>();
        // All callbacks append to one list, so the assertions check the order and count of events
        // as well as their content.
        MultipartParser parser = new MultipartParser(new MultipartParser.IMultipartParserListener() {
            @Override
            public void onClose() {
                events.add("close");
            }

            @Override
            public void onParseFailed(String reason) {
                events.add("failed");
            }

            @Override
            public void onResponseBody(String payload) {
                events.add(payload);
            }
        });
        // The text before the first delimiter is a preamble. Each part has a header line and a
        // blank line before its body. The second body spans two lines, "--b--" closes the stream,
        // and text follows the close.
        String stream = "preamble\r\n--b\r\nContent-Type: application/json\r\n\r\n{\"a\":1}\r\n--b\r\n"
                + "Content-Type: application/json\r\n\r\nline1\r\nline2\r\n--b--\r\nignored";
        // The boundary is passed without the leading dashes; the delimiter lines in the stream
        // read "--b".
        assertTrue(parser.parseStream(new ByteArrayInputStream(stream.getBytes(StandardCharsets.UTF_8)), "b", 0));
        // Only bodies are delivered, without headers. The CRLF inside the second body becomes
        // "\n", and nothing after "--b--" is reported.
        assertEquals(List.of("{\"a\":1}", "line1\nline2", "close"), events);

        events.clear();
        // An empty stream with an empty boundary returns false and fires no callback, not even
        // close.
        assertFalse(parser.parseStream(new ByteArrayInputStream(new byte[0]), "", 0));
        assertTrue(events.isEmpty());
        // A non-empty stream with no delimiter still returns true, but reports "failed" and then
        // "close".
        assertTrue(parser.parseStream(new ByteArrayInputStream("no parts".getBytes(StandardCharsets.UTF_8)), "b", 0));
        assertEquals(List.of("failed", "close"), events);
    }
}
