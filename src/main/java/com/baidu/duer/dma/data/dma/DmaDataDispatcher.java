/*
 * Bytes pushed in by writeData on the channel's thread pass through an in-memory pipe to the
 * thread running run(), which cuts them into frames and hands each one to dispatch. A control
 * frame becomes an envelope. If its request id matches a pending ack, it becomes a typed payload
 * for that request's callback. Otherwise it is an earbud command: it is acked through the
 * DmaContext queue and passed to the command receiver. Audio frames reach the decoder only while
 * setSpeechRunning(true) holds and a decoder is set. release() closes both pipe ends, and that
 * ends the read loop.
 */
package com.baidu.duer.dma.data.dma;

import com.baidu.duer.dma.data.DmaDataError;
import com.baidu.duer.dma.data.IDataCustomer;
import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.decode.IDataDecode;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.GetDeviceConfigurationPayload;
import com.baidu.duer.dma.data.payload.GetDeviceInformationPayload;
import com.baidu.duer.dma.data.payload.GetStatePayload;
import com.baidu.duer.dma.data.payload.LogInformationPayload;
import com.baidu.duer.dma.data.payload.SetStatePayload;
import com.baidu.duer.dma.data.payload.SignPairPayload;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.DmaProtocol;
import com.baidu.duer.dma.protocol.dma.TransportHelper;
import com.baidu.duer.dma.protocol.dma.bean.ControlEntity;
import com.baidu.duer.dma.protocol.dma.bean.Header;
import com.baidu.duer.dma.protocol.dma.engine.DmaContext;
import com.baidu.duer.dma.protocol.dma.parser.IDmaCenteralCmdRecieved;
import com.baidu.duer.dma.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * Reads the frames the earbuds send (2-byte header, 1- or 2-byte length, payload) from the bytes
 * the channel delivers, and routes them: control envelopes that answer a pending request go to
 * that request's callback as a payload; the earbuds' own commands go to the command receiver and
 * get their ack; audio streams go to the decoder while a speech session runs.
 */
public class DmaDataDispatcher implements Runnable {
    private static final String TAG = "DmaDataDispatcher";
    /**
     * Size in bytes of the little-endian sequence number that precedes audio when the protocol
     * version supports PCM indexes.
     */
    private static final int AUDIO_INDEX_LENGTH = 4;

    private final DmaContext dmaContext;
    private final IDataCustomer dataCustomer;
    private final DmaProtocolVersionProvider versionProvider;
    private final IDmaCenteralCmdRecieved cmdReceiver;
    private final TransportHelper transportHelper = new TransportHelper();
    private final PipedOutputStream output = new PipedOutputStream();
    /**
     * The pipe buffer holds 64 KiB; once it is full, writeData blocks the channel's thread until
     * run() reads more.
     */
    private final PipedInputStream input = new PipedInputStream(64 * 1024);

    /**
     * Set once by release(). writeData and the read loop check it, and it stops the loop from
     * logging the closed-pipe exception as an error.
     */
    private volatile boolean released;
    /**
     * Gates every non-control stream; it is written from the session side and read on the
     * dispatcher thread, hence volatile.
     */
    private volatile boolean speechRunning;
    private volatile IDataDecode dataDecode;
    /**
     * Last index seen on the primary channel, where -1 means none yet, so the first packet of a
     * session never counts as a gap.
     */
    private int lastAudioIndex = -1;
    /**
     * Same tracking for the right channel, kept apart so the two channels' sequences are checked
     * independently.
     */
    private int lastRightAudioIndex = -1;

    public DmaDataDispatcher(DmaContext dmaContext, IDataCustomer dataCustomer,
                             DmaProtocolVersionProvider versionProvider, IDmaCenteralCmdRecieved cmdReceiver) {
        this.dmaContext = dmaContext;
        this.dataCustomer = dataCustomer;
        this.versionProvider = versionProvider;
        this.cmdReceiver = cmdReceiver;
        // The pipe ends are connected here, so writeData and run() can be used as soon as the
        // constructor returns; a failure is only logged, and later writes then fail and return
        // false.
        try {
            output.connect(input);
        } catch (IOException e) {
            Logger.e(TAG, "connect pipe", e);
        }
    }

    /**
     * Returns false after release or when the pipe write fails; on success the first length bytes
     * of buff have entered the pipe.
     */
    public boolean writeData(byte[] buff, int length) {
        if (released) {
            return false;
        }
        try {
            output.write(buff, 0, length);
            // Flushing notifies a reader blocked on the pipe, so the frame is handled without
            // waiting for the reader's poll.
            output.flush();
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "writeData", e);
            return false;
        }
    }

    public void setSpeechRunning(boolean speechRunning) {
        this.speechRunning = speechRunning;
        // Both indexes are reset on every start and stop, so a new session's first packet starts a
        // fresh sequence instead of being compared with the last session's final index.
        lastAudioIndex = -1;
        lastRightAudioIndex = -1;
    }

    public void setDataDecode(IDataDecode dataDecode) {
        this.dataDecode = dataDecode;
    }

    public void release() {
        // released is set before the pipe is closed, so the read loop treats the resulting stream
        // exception as a normal stop.
        released = true;
        try {
            output.close();
        } catch (IOException ignored) {
        }
        try {
            input.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void run() {
        try {
            while (!released) {
                // Each frame is a fixed header, then a length field whose width comes from the
                // header's payload type, then exactly that many payload bytes; each read blocks
                // until all of them arrive.
                byte[] headerBytes = readFully(input, TransportHelper.HEADER_LENGTH);
                Header header = transportHelper.parserHeader(headerBytes);
                int length = transportHelper.parsePayloadLength(input, header.getPayloadType().getLength());
                byte[] payload = readFully(input, length);
                try {
                    dispatch(header, payload);
                } catch (RuntimeException e) { // a receiver's fault ends neither the link nor the frames after it
                    Logger.e(TAG, "dispatch", e);
                }
            }
        } catch (Exception e) {
            // A closed pipe, a read failure or a parse failure ends the loop for good; only
            // failures that happen before release are logged.
            if (!released) {
                Logger.e(TAG, "run", e);
            }
        }
        Logger.d(TAG, "dispatcher stopped");
    }

    /**
     * Loops because InputStream.read may return fewer bytes than asked for. A negative return
     * means the pipe closed and becomes an IOException, and a length of 0 returns an empty array
     * at once.
     */
    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(data, read, length - read);
            if (n < 0) {
                throw new IOException("stream closed");
            }
            read += n;
        }
        return data;
    }

    /**
     * Control frames are handled whatever the speech state; every other stream is dropped silently
     * while no session runs or no decoder is set.
     */
    void dispatch(Header header, byte[] payload) throws IOException {
        byte streamId = header.getStreamId();
        if (streamId == Header.CONTROL_STREAM_ID) {
            onControlEnvelope(transportHelper.parserControlEnvelope(payload));
            return;
        }
        // Read once into a local, so a concurrent setDataDecode cannot swap the decoder between
        // the null check and the write.
        IDataDecode decode = dataDecode;
        if (!speechRunning || decode == null) {
            return;
        }
        switch (streamId) {
            // Mono, left and call-recorder audio all feed the decoder's primary input and share
            // the left index tracker.
            case Header.VOICE_STREAM_ID:
            case Header.VOICE_STREAM_LEFT_ID:
            case Header.CALL_RECORDER_STREAM_ID:
                byte[] audio = stripIndex(payload);
                decode.writeData(audio, audio.length);
                break;
            case Header.VOICE_STREAM_RIGHT_ID:
                byte[] right = stripIndex(payload, true);
                decode.writeSecData(right, right.length);
                break;
            // Beam-forming payloads are passed whole, with no index stripped.
            case Header.VOICE_BEAM_LEFT_ID:
                decode.writeBeamDataLeft(payload, payload.length);
                break;
            case Header.VOICE_BEAM_RIGHT_ID:
                decode.writeBeamDataRight(payload, payload.length);
                break;
            default:
                Logger.d(TAG, "unhandled stream::" + streamId);
                break;
        }
    }

    /** With protocol 1.2+ each audio payload starts with a 4-byte index; a gap is reported. */
    private byte[] stripIndex(byte[] payload) {
        return stripIndex(payload, false);
    }

    /**
     * Returns the payload unchanged when there is no version provider, when the version lacks PCM
     * indexes, or when the payload is shorter than 4 bytes; otherwise it returns a new array
     * without the index.
     */
    private byte[] stripIndex(byte[] payload, boolean right) {
        if (versionProvider == null || !versionProvider.isSupportPcmIndex() || payload.length < AUDIO_INDEX_LENGTH) {
            return payload;
        }
        // Little-endian: bytes 01 00 00 00 give 1, and 00 01 00 00 give 256.
        int index = (payload[0] & 0xFF) | (payload[1] & 0xFF) << 8 | (payload[2] & 0xFF) << 16 | (payload[3] & 0xFF) << 24;
        int last = right ? lastRightAudioIndex : lastAudioIndex;
        // Example: with a last index of 5, index 6 is in order. Index 9 reports AUDIO_DATA_LOSE
        // with 9, and index 5 or 3 reports AUDIO_DATA_OUT_OF_ORDER. In every case the audio is
        // still delivered and the index becomes the new last.
        if (last >= 0 && index != last + 1 && dataCustomer != null) {
            dataCustomer.onDataError(new DmaDataError(right ? DmaDataError.DataSourceType.RIGHT : DmaDataError.DataSourceType.LEFT,
                    index <= last ? DmaDataError.AUDIO_DATA_OUT_OF_ORDER : DmaDataError.AUDIO_DATA_LOSE, index));
        }
        if (right) {
            lastRightAudioIndex = index;
        } else {
            lastAudioIndex = index;
        }
        // Example: a 324-byte payload yields 320 audio bytes.
        byte[] audio = new byte[payload.length - AUDIO_INDEX_LENGTH];
        System.arraycopy(payload, AUDIO_INDEX_LENGTH, audio, 0, audio.length);
        return audio;
    }

    /**
     * A response is matched only if the envelope carries one and its request id is still pending.
     * Removing it from the DmaContext means a second answer for the same id finds nothing and
     * falls through to the command switch.
     */
    void onControlEnvelope(Dma.ControlEnvelope envelope) {
        Logger.d(TAG, "receive::" + envelope.getCommand() + " requestId=" + envelope.getRequestId());
        ControlEntity pending = envelope.hasResponse() ? dmaContext.removePendingAck(envelope.getRequestId()) : null;
        if (pending != null) {
            onResponse(envelope, pending.getCmdCallback());
            return;
        }
        DmaProtocol protocol = new DmaProtocol();
        String requestId = envelope.getRequestId();
        switch (envelope.getCommand()) {
            case START_SPEECH:
                // Each recognised earbud command is acked with SUCCESS before the receiver hears
                // of it, so the ack is queued even if the receiver then throws; run() catches and
                // logs that exception.
                ack(requestId, protocol.startSpeechAck(requestId, Dma.ErrorCode.SUCCESS));
                cmdReceiver.onStartSpeech(envelope.getStartSpeech());
                break;
            case STOP_SPEECH:
                ack(requestId, protocol.stopSpeechAck(requestId, Dma.ErrorCode.SUCCESS));
                cmdReceiver.onStopSpeech(envelope.getStopSpeech());
                break;
            case END_POINT_SPEECH:
                ack(requestId, protocol.endPointSpeechAck(requestId, Dma.ErrorCode.SUCCESS));
                // An endpoint from the earbuds ends the session the same way as a stop, using an
                // empty StopSpeech.
                cmdReceiver.onStopSpeech(Dma.StopSpeech.getDefaultInstance());
                break;
            case SYNCHRONIZE_STATE:
                ack(requestId, protocol.setSynchronizeStateAck(requestId, Dma.ErrorCode.SUCCESS));
                cmdReceiver.onSynchronizeState(envelope.getSynchronizeState().getState());
                break;
            case NOTIFY_DEVICE_CONFIGURATION:
                // Only acked: the configuration itself is not forwarded to the receiver.
                ack(requestId, protocol.notifyDeviceConfigrationAck(requestId, Dma.ErrorCode.SUCCESS));
                break;
            default:
                // Any other command, including a response whose request id is not pending, is at
                // most logged and then dropped.
                if (envelope.hasResponse()) {
                    Logger.d(TAG, "ack without pending request::" + requestId);
                }
                break;
        }
    }

    /**
     * Pairing and signature-verification errors also go to the command receiver as a DMA error
     * before the payload reaches the request's callback, so both are told.
     */
    private void onResponse(Dma.ControlEnvelope envelope, IDmaRequestCmdCallback callback) {
        Dma.Response response = envelope.getResponse();
        Dma.ErrorCode errorCode = response.getErrorCode();
        String requestId = envelope.getRequestId();
        if (errorCode == Dma.ErrorCode.NOT_IN_PAIR_MODE || errorCode == Dma.ErrorCode.SIGN_VERIFY_FAIL) {
            cmdReceiver.onDmaError(ErrorCodeParser.parser(errorCode), errorCode);
        }
        BasePayload payload;
        // Order matters: SET_STATE_ACK is tested first, because the next branch would take any
        // response carrying a state as a GetStatePayload. A response with none of the listed
        // fields becomes a plain BasePayload holding only the id and the error code.
        if (envelope.getCommand() == Dma.Command.SET_STATE_ACK) {
            payload = new SetStatePayload(requestId, errorCode, response.getState());
        } else if (envelope.getCommand() == Dma.Command.GET_STATE_ACK || response.hasState()) {
            payload = new GetStatePayload(requestId, errorCode, response.getState());
        } else if (response.hasDeviceInformation()) {
            payload = new GetDeviceInformationPayload(requestId, errorCode, response.getDeviceInformation());
        } else if (response.hasDeviceConfiguration()) {
            payload = new GetDeviceConfigurationPayload(requestId, errorCode, response.getDeviceConfiguration());
        } else if (response.hasPairInformation()) {
            payload = new SignPairPayload(requestId, errorCode, response.getPairInformation());
        } else if (response.hasLogInformation()) {
            payload = new LogInformationPayload(requestId, errorCode, response.getLogInformation());
        } else {
            payload = new BasePayload(requestId, errorCode);
        }
        if (callback != null) {
            callback.callback(payload);
        }
    }

    /**
     * Acks are only queued on the DmaContext, flagged true; nothing is written to the channel from
     * this thread.
     */
    private void ack(String requestId, byte[] data) {
        dmaContext.putToPendingControlQueue(new ControlEntity(requestId, data, true));
    }
}
