/*
 * Builds protocol objects directly to check the earbud link's rules. Frames made by DmaProtocol
 * are parsed back with TransportHelper. Hand-made frames are pushed through a DmaDataDispatcher
 * running on its own thread. Control envelopes and ack deadlines reach package-private steps
 * through DmaDataDispatcherAccess. Each test creates its own objects, except the connection test,
 * which drives the process-wide ConnectionStateEngine set up by init and read through getInstance.
 * Robolectric provides the Android classes that the protocol code touches on the JVM.
 */
package com.baidu.duer.dma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.data.DmaDataError;
import com.baidu.duer.dma.data.IDataCustomer;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.SetStatePayload;
import com.baidu.duer.dma.data.dma.DmaDataDispatcherAccess;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.DmaProtocol;
import com.baidu.duer.dma.protocol.dma.TransportHelper;
import com.baidu.duer.dma.protocol.dma.bean.ControlEntity;
import com.baidu.duer.dma.protocol.dma.bean.Header;
import com.baidu.duer.dma.protocol.dma.engine.CmdRequestObserver;
import com.baidu.duer.dma.protocol.dma.engine.DmaContext;
import com.baidu.duer.dma.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Rules the earbud link rests on: framing, ack matching, the earbuds' own commands, ack timeouts,
 * the connection engine and version comparison.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DmaProtocolRulesTest {

    /**
     * Data customer that ignores audio and command traffic and keeps every DmaError passed to
     * onError, in arrival order. Tests can then assert how many link errors were raised and with
     * which codes. Anonymous subclasses override single callbacks, such as onDataError, to capture
     * other events.
     */
    private static class RecordingCustomer implements IDataCustomer {
        final List<DmaError> errors = new ArrayList<>();

        @Override public void onAudioData(byte[] data, int len) { }
        @Override public void onAudioSecData(byte[] data, int len) { }
        @Override public void onBeamDataLeft(byte[] data, int len) { }
        @Override public void onBeamDataRight(byte[] data, int len) { }
        @Override public void onDataError(DmaDataError dmaDataError) { }
        @Override public void onError(DmaError error) { errors.add(error); }
        @Override public void sendCommand(byte[] data) { }
        @Override public void onRecordingStateChanged(boolean isRecording) { }
        @Override public void transData(byte[] data) { }
    }

    @Test
    public void controlFrameCarriesHeaderLengthAndEnvelope() throws Exception {
        // A control frame is a two-byte header, one length byte and the serialized envelope. That
        // is why the header is parsed from bytes 0 and 1, and the envelope from byte 3 to the end.
        byte[] frame = new DmaProtocol().getDeviceInformation("req-1");
        TransportHelper helper = new TransportHelper();

        Header header = helper.parserHeader(Arrays.copyOfRange(frame, 0, 2));
        assertEquals(Header.CONTROL_STREAM_ID, header.getStreamId());
        assertEquals(1, header.getVersion());
        assertEquals(Header.PayloadType.LENGTH_8, header.getPayloadType());
        // The length byte counts only the envelope, so it equals the frame size minus 3. It is
        // masked with 0xFF because Java bytes are signed: a length of 200 would otherwise read as
        // -56.
        assertEquals(frame.length - 3, frame[2] & 0xFF);
        Dma.ControlEnvelope envelope = helper.parserControlEnvelope(Arrays.copyOfRange(frame, 3, frame.length));
        assertEquals(Dma.Command.GET_DEVICE_INFORMATION, envelope.getCommand());
        assertEquals("req-1", envelope.getRequestId());
    }

    @Test
    public void payloadLengthSplitOverTwoReadsIsReadWhole() throws Exception {
        // The stream's bulk read returns at most one byte per call, so the two length bytes arrive
        // in separate reads. The assertion holds only if parsePayloadLength keeps reading until it
        // has both bytes.
        java.io.InputStream byteByByte = new java.io.ByteArrayInputStream(new byte[]{0x01, 0x2C}) {
            @Override public synchronized int read(byte[] b, int off, int len) { return super.read(b, off, Math.min(len, 1)); }
        };
        // The length bytes are read big-endian: 0x01 then 0x2C gives 1 * 256 + 44 = 300.
        assertEquals(300, new TransportHelper().parsePayloadLength(byteByByte, 2));
    }

    @Test
    public void twoChannelSpeechKeepsAnIndexPerChannel() throws Exception {
        // Data errors are added from the dispatcher's thread and read on the test thread, hence a
        // copy-on-write list.
        List<DmaDataError> dataErrors = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Counts down once for each frame the dispatcher hands to the decoder: 2 indices times 2
        // streams makes 4.
        java.util.concurrent.CountDownLatch frames = new java.util.concurrent.CountDownLatch(4);
        com.baidu.duer.dma.data.dma.DmaDataDispatcher dispatcher = new com.baidu.duer.dma.data.dma.DmaDataDispatcher(new DmaContext(),
                new RecordingCustomer() { @Override public void onDataError(DmaDataError e) { dataErrors.add(e); } },
                new com.baidu.duer.dma.data.dma.DmaProtocolVersionProvider(1, 2), null);
        // This decoder decodes nothing. Each writeData or writeSecData call counts one delivered
        // frame, so the latch shows that frames from both voice streams got through.
        dispatcher.setDataDecode(new com.baidu.duer.dma.data.decode.IDataDecode() {
            @Override public boolean writeData(byte[] data, int len) { frames.countDown(); return true; }
            @Override public boolean writeSecData(byte[] data, int len) { frames.countDown(); return true; }
            @Override public void writeBeamDataLeft(byte[] data, int len) { }
            @Override public void writeBeamDataRight(byte[] data, int len) { }
            @Override public void clearCache() { }
            @Override public void excute() { }
            @Override public void release() { }
            @Override public void setCallback(com.baidu.duer.dma.data.decode.OnDataDecoderCallback callback) { }
        });
        dispatcher.setSpeechRunning(true);
        for (int index = 0; index < 2; index++) { // left and right frames alternate, each stream counting its own index
            for (int stream : new int[]{Header.VOICE_STREAM_LEFT_ID, Header.VOICE_STREAM_RIGHT_ID}) {
                // Header word with the version at bit 12 and the stream id from bit 7. For
                // example, a stream id of 3 gives 0x1000 | 0x180 = 0x1180, sent high byte first.
                int header = (1 << 12) | (stream << 7);
                // The length byte is 6, covering the six payload bytes that follow. The first
                // payload byte is the per-stream index, 0 and then 1; the remaining bytes are
                // fixed filler.
                byte[] frame = {(byte) (header >> 8), (byte) header, 6, (byte) index, 0, 0, 0, 7, 7};
                dispatcher.writeData(frame, frame.length);
            }
        }
        // The dispatcher is a Runnable that drains the written frames on its own thread. All four
        // writes happen before it starts, so they must be buffered until then.
        new Thread(dispatcher).start();
        assertTrue(frames.await(5, java.util.concurrent.TimeUnit.SECONDS));
        // The streams arrive as 0, 0, 1, 1. An index check shared by both streams would see
        // repeats and report data errors, so the list must stay empty.
        dispatcher.release();
        assertTrue(dataErrors.toString(), dataErrors.isEmpty());
    }

    @Test
    public void otaPacketsUseTheSixteenBitLength() {
        // A 300-byte payload does not fit a one-byte length, so the OTA frame carries a 16-bit
        // length: 2 header bytes + 2 length bytes + 300 = 304.
        byte[] frame = new DmaProtocol().silentOtaPacket(new byte[300]);
        Header header = new TransportHelper().parserHeader(Arrays.copyOfRange(frame, 0, 2));
        assertEquals(Header.SILENT_OTA_STREAM_ID, header.getStreamId());
        assertEquals(Header.PayloadType.LENGTH_16, header.getPayloadType());
        assertEquals(304, frame.length);
    }

    @Test
    public void versionExchangeShorterThanTwentyBytesIsRejected() {
        // Nineteen bytes is one short of the 20-byte minimum, so parsing returns null. The
        // helper's own exchange bytes must parse back and carry protocol id 0xFDC2, compared as a
        // short.
        assertNull(new TransportHelper().parseVersionExchange(new byte[19]));
        assertEquals((short) 0xFDC2, new TransportHelper().parseVersionExchange(new TransportHelper().getVersionExchangeBytes()).getProtocolId());
    }

    @Test
    public void ackGoesToThePendingRequestsCallbackOnce() {
        DmaContext context = new DmaContext();
        AtomicReference<BasePayload> answer = new AtomicReference<>();
        // Pending request with id r1. Its callback stores whatever payload the matching ack is
        // turned into.
        ControlEntity request = new ControlEntity("r1", new byte[0], answer::set);
        context.getPendingAckQueue().add(request);
        Dma.ControlEnvelope ack = Dma.ControlEnvelope.newBuilder().setCommand(Dma.Command.SET_STATE_ACK).setRequestId("r1")
                .setResponse(Dma.Response.newBuilder().setState(Dma.State.newBuilder().setFeature(7).setInteger(3))).build();

        // The ack's request id matches the queued request. Its callback therefore receives a
        // SetStatePayload built from the response's state, and the request leaves the pending
        // queue.
        DmaDataDispatcherAccess.onControlEnvelope(context, new RecordingCustomer(), ack);

        assertTrue(answer.get() instanceof SetStatePayload);
        assertEquals(3, ((SetStatePayload) answer.get()).getState().getInteger());
        assertTrue(context.isPendingAckQueueEmpty());
        // The same ack is delivered again with nothing pending. Nothing matches, so the callback
        // stays untouched, which is what makes it fire only once.
        answer.set(null);
        DmaDataDispatcherAccess.onControlEnvelope(context, new RecordingCustomer(), ack);
        assertNull(answer.get());
    }

    @Test
    public void earbudsStopSpeechIsAckedWithItsRequestId() throws Exception {
        DmaContext context = new DmaContext();
        // STOP_SPEECH here comes from the earbuds as their own command, not as a reply. The phone
        // must answer it with an ack that carries the earbuds' request id.
        Dma.ControlEnvelope stop = Dma.ControlEnvelope.newBuilder().setCommand(Dma.Command.STOP_SPEECH).setRequestId("dev-9").build();

        DmaDataDispatcherAccess.onControlEnvelope(context, new RecordingCustomer(), stop);

        // The answer is not sent directly; it is queued on the pending control queue as an entity
        // flagged as an ack. Its data is a whole control frame, so the envelope starts after the
        // header and length bytes at offset 3.
        ControlEntity queued = context.takeFromPendingControlQueue();
        assertTrue(queued.isAck());
        Dma.ControlEnvelope ack = new TransportHelper().parserControlEnvelope(Arrays.copyOfRange(queued.getData(), 3, queued.getData().length));
        assertEquals(Dma.Command.STOP_SPEECH_ACK, ack.getCommand());
        assertEquals("dev-9", ack.getRequestId());
    }

    @Test
    public void lateAckFailsTheLinkWithError38() {
        List<ControlEntity> pending = new ArrayList<>();
        ControlEntity request = new ControlEntity("late", new byte[0]);
        // The request was created at time 1000 and gets a 5000 ms ack window below, so its
        // deadline is 6000.
        request.setCreateTime(1000);
        pending.add(request);
        RecordingCustomer customer = new RecordingCustomer();
        // The observer gets its own copy-on-write list built from the pending requests, plus the
        // customer that receives link errors.
        CmdRequestObserver observer = new CmdRequestObserver(new java.util.concurrent.CopyOnWriteArrayList<>(pending), customer);
        observer.setWaittingAckTime(5000);

        // check is given the clock value directly. At 5999 the window has not elapsed, so no error
        // is raised.
        DmaDataDispatcherAccess.check(observer, 5999);
        assertTrue(customer.errors.isEmpty());
        // At 6001 the window has passed. The customer gets exactly one DmaError, with code 38.
        DmaDataDispatcherAccess.check(observer, 6001);
        assertEquals(1, customer.errors.size());
        assertEquals(38, customer.errors.get(0).getErrorCode());
    }

    @Test
    public void reconnectKeepsTheDeviceButStartsAFreshAttempt() {
        List<ConnectionState> seen = new ArrayList<>();
        OnDmaConnectionListener listener = new OnDmaConnectionListener() {
            @Override public void onDeviceState(DeviceConnectContext context) { seen.add(context.getState()); }
            @Override public void onNotify(DmaNotify dmaNotify) { }
        };
        // init creates the singleton engine for a device, channel and name. The listener records
        // every state the engine reports.
        ConnectionStateEngine.init("AA:BB:CC:DD:EE:02", Channel.RFCOMM, "buds", listener);
        ConnectionStateEngine.getInstance().setState(ConnectionState.CONNECTING_RFCOMM);
        // The RFCOMM attempt fails with error 17, which leaves an error on the connect context.
        ConnectionStateEngine.getInstance().fail(new DmaError(17, "spp"));

        // cloneObj starts a fresh attempt. The assertions below show that the device address is
        // kept, the state is back to INITATED and the error is cleared.
        ConnectionStateEngine.cloneObj();

        DeviceConnectContext context = ConnectionStateEngine.getInstance().getConnectContext();
        assertEquals("AA:BB:CC:DD:EE:02", context.getConnectMac());
        assertEquals(ConnectionState.INITATED, context.getState());
        assertNull(context.getError());
        ConnectionStateEngine.getInstance().setState(ConnectionState.CONNECTED);
        // The listener survives the clone. It saw exactly CONNECTING_RFCOMM from the first attempt
        // and CONNECTED from the second; fail and cloneObj reported no state to it.
        assertEquals(Arrays.asList(ConnectionState.CONNECTING_RFCOMM, ConnectionState.CONNECTED), seen);
        assertTrue(ConnectionStateEngine.getInstance().isConnected());
        assertFalse(ConnectionStateEngine.getInstance().isPairingByRfcomm());
    }

    @Test
    public void firmwareVersionsCompareByNumberPerPart() {
        // Version parts compare as numbers, not strings, so part 10 beats part 02. Missing
        // trailing parts act as 0: "1.2" against "1.2.1" compares 0 with 1, and "1.0.0" against
        // "1.0" compares 0 with 0.
        assertTrue(CommonUtils.versionCompare("00.00.01.10", "00.00.01.02") > 0);
        assertTrue(CommonUtils.versionCompare("1.2", "1.2.1") < 0);
        assertEquals(0, CommonUtils.versionCompare("1.0.0", "1.0"));
        // assertSame works on the boxed ints here because Integer values from -128 to 127 are
        // cached, so both sides box 8 to the same object.
        assertSame(8, CommonUtils.generateShortUuid().length());
    }
}
