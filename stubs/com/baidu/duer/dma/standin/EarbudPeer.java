// Stand-in for the earbuds (the DMA peer on the other end of the RFCOMM link; a device, not
// rebuilt here). It speaks the protocol from the same schema (src/main/proto/dma.proto): opens
// with the version exchange, answers each command the app sends with its ack, keeps feature
// states, signs pairing, and streams stand-in audio frames for speech. Attach it to the two
// streams of a connected socket (under Robolectric: the shadow socket's feeder and sink).
package com.baidu.duer.dma.standin;

import com.baidu.duer.dma.protocol.Dma;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EarbudPeer {
    public static final int FEATURE_DMA_ALIVE_DEFAULT = -1;
    private static final int CONTROL_STREAM = 0;
    private static final int VOICE_STREAM = 1;
    private static final int VOICE_STREAM_LEFT = 3, VOICE_STREAM_RIGHT = 4; // chat's speech: one stream per earbud
    private static final int AUDIO_FRAME = 40;

    private final InputStream fromPhone;
    private final OutputStream toPhone;
    private final Dma.DeviceInformation information;
    private final String rand = "peer-rand-0001";
    private final int signVerifyFeature;
    private final Map<Integer, Dma.State> states = new ConcurrentHashMap<>();
    private final List<Dma.ControlEnvelope> received = new CopyOnWriteArrayList<>();
    private volatile int audioFrames = 100;
    private volatile int speechSeq;
    private volatile boolean dualSpeech;
    private final java.util.concurrent.BlockingQueue<Integer> speeches = new java.util.concurrent.LinkedBlockingQueue<>();
    private volatile boolean running;
    private int requestSeq;

    /**
     * @param signVerifyFeature the feature number the app reads to have the earbuds verify its
     *                          signature (FeatureBooleanType.DMA_SIGN_VERIFY)
     */
    public EarbudPeer(InputStream fromPhone, OutputStream toPhone, Dma.DeviceInformation information, int signVerifyFeature) {
        this.fromPhone = fromPhone;
        this.toPhone = toPhone;
        this.information = information;
        this.signVerifyFeature = signVerifyFeature;
    }

    /** A TWS-like device reached over RFCOMM, tapped to speak. */
    public static Dma.DeviceInformation defaultInformation(String classicMac) {
        return Dma.DeviceInformation.newBuilder()
                .setName("DMA Earbuds")
                .setDeviceType("TWS")
                .setSerialNumber("SN0001")
                .setProductId("product-0001")
                .setClassicBluetoothMac(classicMac)
                .setManufacturer("stand-in")
                .setModel("peer")
                .setFirmwareVersion("1.0.0")
                .addSupportedTransports(Dma.Transport.BLUETOOTH_RFCOMM)
                .addSupportedAudioFormats(Dma.AudioFormat.OPUS_16KHZ_16KBPS_CBR_0_20MS)
                .setInitiatorType(Dma.InitiatorType.valueOf(System.getProperty("earbuds.initiator", "TAP"))) // how their speech starts: TAP (they stream it), PRESS_AND_HOLD, ...
                .setNoA2Dp(true)
                .build();
    }

    /** The phone-side signature the authentication service issues for this earbud's pairing. */
    public static String phoneSign(String phoneRand, String serialNumber) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((phoneRand + serialNumber).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String getRand() {
        return rand;
    }

    /** The earbud's own signature of its rand, as sent in PAIR_ACK. */
    public String peerSign() {
        return phoneSign(rand, "peer:" + information.getSerialNumber());
    }

    public List<Dma.ControlEnvelope> getReceived() {
        return received;
    }

    public Dma.State getState(int feature) {
        return states.get(feature);
    }

    public void putState(Dma.State state) {
        states.put(state.getFeature(), state);
    }

    public void setAudioFrames(int audioFrames) {
        this.audioFrames = audioFrames;
    }

    public void start() {
        running = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "EarbudPeer");
        thread.setDaemon(true);
        thread.start();
        Thread audio = new Thread(new Runnable() {
            @Override
            public void run() {
                audioLoop();
            }
        }, "EarbudPeer-audio");
        audio.setDaemon(true);
        audio.start();
    }

    /** The earbuds go away: no more answers, and the phone's end of the link reads its end. */
    public void stop() {
        running = false;
        speeches.offer(-1); // ends the audio thread
        try {
            toPhone.close();
        } catch (IOException ignored) {
            // already closed by the phone
        }
    }

    private void loop() {
        try {
            byte[] version = new byte[20];
            version[0] = (byte) 0xFD;
            version[1] = (byte) 0xC2;
            version[2] = 1;
            version[3] = 1;
            write(version);
            while (running) {
                int header = (readByte() << 8) | readByte();
                int stream = (header >> 7) & 0x1F;
                int length = (header & 1) == 1 ? (readByte() << 8) | readByte() : readByte();
                byte[] payload = readFully(length);
                if (stream == CONTROL_STREAM) {
                    onCommand(Dma.ControlEnvelope.parseFrom(payload));
                }
            }
        } catch (IOException e) {
            running = false;
        }
    }

    private int readByte() throws IOException {
        int b;
        while (true) {
            try {
                b = fromPhone.read();
                break;
            } catch (IOException e) {
                // a pipe reports "broken"/"dead" once the phone thread that last wrote has ended; the link is still up
                String m = String.valueOf(e.getMessage());
                if (!running || !(m.contains("broken") || m.contains("Write end dead"))) {
                    throw e;
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException stop) {
                    throw e;
                }
            }
        }
        if (b < 0) {
            throw new IOException("closed");
        }
        return b;
    }

    private byte[] readFully(int length) throws IOException {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = (byte) readByte();
        }
        return data;
    }

    private void onCommand(Dma.ControlEnvelope in) throws IOException {
        received.add(in);
        String id = in.getRequestId();
        Dma.Response.Builder response = Dma.Response.newBuilder().setErrorCode(Dma.ErrorCode.SUCCESS);
        Dma.Command ack;
        switch (in.getCommand()) {
            case GET_DEVICE_INFORMATION:
                ack = Dma.Command.GET_DEVICE_INFORMATION_ACK;
                response.setDeviceInformation(information);
                break;
            case GET_DEVICE_CONFIGURATION:
                ack = Dma.Command.GET_DEVICE_CONFIGURATION_ACK;
                response.setDeviceConfiguration(Dma.DeviceConfiguration.newBuilder().setNeedsSetup(false));
                break;
            case PAIR:
                ack = Dma.Command.PAIR_ACK;
                response.setPairInformation(Dma.PairInformation.newBuilder().setRand(rand).setSign(peerSign())
                        .setSignMethod(Dma.SignMethod.SHA256));
                break;
            case GET_STATE: {
                ack = Dma.Command.GET_STATE_ACK;
                int feature = in.getGetState().getFeature();
                Dma.State state;
                if (feature == signVerifyFeature) {
                    boolean ok = !in.getRand2().isEmpty() && phoneSign(in.getRand2(), information.getSerialNumber()).equals(in.getSign2());
                    state = Dma.State.newBuilder().setFeature(feature).setBoolean(ok).build();
                } else {
                    state = states.get(feature);
                    if (state == null) {
                        state = Dma.State.newBuilder().setFeature(feature).setBoolean(true).build();
                    }
                }
                response.setState(state);
                break;
            }
            case SET_STATE:
                ack = Dma.Command.SET_STATE_ACK;
                putState(in.getSetState().getState());
                response.setState(in.getSetState().getState());
                break;
            case SYNCHRONIZE_STATE:
                ack = Dma.Command.SYNCHRONIZE_STATE_ACK;
                putState(in.getSynchronizeState().getState());
                break;
            case PROVIDE_SPEECH:
                ack = Dma.Command.PROVIDE_SPEECH_ACK;
                response.setSpeechProvider(Dma.SpeechProvider.newBuilder().setDialog(in.getProvideSpeech().getDialog())
                        .setSettings(in.getProvideSpeech().getSettings()));
                send(envelope(Dma.Command.PROVIDE_SPEECH_ACK, id).setResponse(response).build());
                streamAudio();
                return;
            case STOP_SPEECH:
                speechSeq++;
                ack = Dma.Command.STOP_SPEECH_ACK;
                break;
            case END_POINT_SPEECH:
                speechSeq++;
                ack = Dma.Command.END_POINT_SPEECH_ACK;
                break;
            case NOTIFY_SPEECH_STATE:
                ack = Dma.Command.NOTIFY_SPEECH_STATE_ACK;
                break;
            case FORWARD_AT_COMMAND:
                ack = Dma.Command.FORWARD_AT_COMMAND_ACK;
                break;
            case FORWARD_TEST_COMMAND:
                ack = Dma.Command.FORWARD_TEST_COMMAND_ACK;
                break;
            case ISSUE_MEDIA_CONTROL:
                ack = Dma.Command.ISSUE_MEDIA_CONTROL_ACK;
                break;
            case GET_LOG:
                ack = Dma.Command.GET_LOG_ACK;
                response.setLogInformation(Dma.LogInformation.newBuilder().setStartTime(in.getGetLog().getGetLogTime())
                        .setEndTime(in.getGetLog().getGetLogTime() + 1000).setTapWakeupTimes(3));
                break;
            case GET_LOG_CONFIRM:
                ack = Dma.Command.GET_LOG_CONFIRM_ACK;
                break;
            case DUALPROVIDE_SPEECH: // translation chat's speech
            case CALLINGASR_PROVIDE_SPEECH: // the call's audio (both directions, interleaved)
                send(envelope(in.getCommand() == Dma.Command.DUALPROVIDE_SPEECH ? Dma.Command.DUALPROVIDE_SPEECH_ACK
                        : Dma.Command.CALLINGASR_PROVIDE_SPEECH_ACK, id).setResponse(response).build());
                streamAudio(in.getCommand() == Dma.Command.DUALPROVIDE_SPEECH);
                return;
            case CALLINGASR_STOP_SPEECH:
                speechSeq++;
                ack = Dma.Command.CALLINGASR_STOP_SPEECH_ACK;
                break;
            case PROVIDE_LOCAL_AUDIO_FILE:
                ack = Dma.Command.PROVIDE_LOCAL_AUDIO_FILE_ACK;
                break;
            default:
                // acks of the earbuds' own commands need no answer
                return;
        }
        send(envelope(ack, id).setResponse(response).build());
    }

    private Dma.ControlEnvelope.Builder envelope(Dma.Command command, String requestId) {
        return Dma.ControlEnvelope.newBuilder().setCommand(command).setRequestId(requestId);
    }

    /** The earbuds start a speech (tap): START_SPEECH, then the audio. */
    public void startSpeech() throws IOException {
        startSpeech(false);
    }

    /** promptTone: the earbuds ask the phone to play its prompt tone first. */
    public void startSpeech(boolean promptTone) throws IOException {
        send(envelope(Dma.Command.START_SPEECH, "peer-" + (++requestSeq)).setStartSpeech(Dma.StartSpeech.newBuilder()
                .setInitiator(Dma.SpeechInitiator.newBuilder().setType(Dma.SpeechInitiator.Type.TAP).setPlayPromptTone(promptTone))
                .setSettings(Dma.SpeechSettings.newBuilder().setAudioFormat(Dma.AudioFormat.OPUS_16KHZ_16KBPS_CBR_0_20MS))
                .setDialog(Dma.Dialog.newBuilder().setId(1))).build());
        streamAudio();
    }

    /** The earbuds report a state change on their own. */
    public void synchronizeState(Dma.State state) throws IOException {
        putState(state);
        send(envelope(Dma.Command.SYNCHRONIZE_STATE, "peer-" + (++requestSeq))
                .setSynchronizeState(Dma.SynchronizeState.newBuilder().setState(state)).build());
    }

    /**
     * audioFrames stand-in Opus frames of 40 bytes (frame n filled with n), one every 20 ms as the earbuds
     * record them; the phone's STOP_SPEECH or END_POINT_SPEECH ends the stream early. One long-lived thread
     * writes them (a pipe breaks for its reader once the thread that wrote last has ended).
     */
    private void streamAudio() {
        streamAudio(false);
    }

    /** dual: DUALPROVIDE_SPEECH's two streams (left and right earbud), the same frames on each. */
    private void streamAudio(boolean dual) {
        dualSpeech = dual;
        speeches.offer(++speechSeq);
    }

    private void audioLoop() {
        try {
            while (running) {
                int speech = speeches.take();
                boolean dual = dualSpeech;
                for (int n = 0; n < audioFrames && running && speech == speechSeq; n++) {
                    byte[] frame = new byte[AUDIO_FRAME];
                    java.util.Arrays.fill(frame, (byte) (n + 1));
                    frame(dual ? VOICE_STREAM_LEFT : VOICE_STREAM, frame);
                    if (dual) {
                        frame(VOICE_STREAM_RIGHT, frame);
                    }
                    Thread.sleep(20);
                }
            }
        } catch (IOException | InterruptedException e) {
            // the link is gone
        }
    }

    private void send(Dma.ControlEnvelope envelope) throws IOException {
        frame(CONTROL_STREAM, envelope.toByteArray());
    }

    private synchronized void frame(int stream, byte[] payload) throws IOException {
        boolean wide = payload.length > 0xFF;
        int header = (1 << 12) | (stream << 7) | (wide ? 1 : 0);
        byte[] out = new byte[2 + (wide ? 2 : 1) + payload.length];
        out[0] = (byte) (header >> 8);
        out[1] = (byte) header;
        int p = 2;
        if (wide) {
            out[p++] = (byte) (payload.length >> 8);
        }
        out[p++] = (byte) payload.length;
        System.arraycopy(payload, 0, out, p, payload.length);
        write(out);
    }

    private synchronized void write(byte[] data) throws IOException {
        toPhone.write(data);
        toPhone.flush();
    }
}
