// Stand-in for the earbuds (the DMA peer on the other end of the RFCOMM link; a device, not
// rebuilt here). It speaks the protocol from the same schema (src/main/proto/dma.proto): opens
// each link with the version exchange, answers each command the app sends with its ack, keeps
// every state it is set and answers each GET from it in the feature's type (factory values
// until set), signs pairing with a rand drawn for it, streams stand-in audio frames for speech in
// its speech format until the phone ends the stream (a voice request's: the user's 2 s utterance,
// then silence; the phone wake-up engine's: the words after each wake word, or as the phone starts listening for a
// request of its own), reports each side's seal when the phone starts the fit test, and prints a [peer] line per command. Each
// link() is one RFCOMM socket's two streams (under Robolectric: the shadow socket's feeder and
// sink); what the earbuds keep outlives the link.
// Settings: earbuds.capabilities (DeviceInformation/DeviceConfiguration fields, e.g.
// "supportAnc=false,touchSettingType=2"), earbuds.audio (speech format, e.g. SBC_16KHZ_MONO),
// earbuds.initiator, earbuds.signKey (the key they sign pairing with).
package com.baidu.duer.dma.standin;

import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureStringType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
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

    /** The link now up (the last one the phone opened). */
    private volatile InputStream fromPhone;
    private volatile OutputStream toPhone;
    private volatile Dma.DeviceInformation information;
    private final Dma.DeviceConfiguration configuration;
    private final Dma.AudioFormat audioFormat = audioFormat();
    private final SecureRandom random = new SecureRandom();
    private volatile String rand = "";
    private final int signVerifyFeature;
    private final Map<Integer, Dma.State> states = new ConcurrentHashMap<>();
    private final List<Dma.ControlEnvelope> received = new CopyOnWriteArrayList<>();
    private volatile int audioFrames = Integer.MAX_VALUE; // a stream goes on until the phone ends it
    private volatile int speechSeq;
    private volatile boolean dualSpeech;
    /** A voice request's speech: its first UTTERANCE_FRAMES frames are the user's words, then the earbuds hear silence. */
    private volatile boolean utteranceSpeech;
    private static final int UTTERANCE_FRAMES = 100;
    /** PROVIDE_SPEECH of earbuds whose wake-up is the phone's: the stream its wake-up engine listens on, silent but for the user's words (speak(); NOTIFY_SPEECH_STATE LISTENING). */
    private volatile boolean wakeUpSpeech;
    /** The wake-up stream's format once the phone asked for it (PROVIDE_SPEECH of PHONE_WAKEUP earbuds): it goes on once the phone listens on it again after a recording (NOTIFY_SPEECH_STATE LISTENING). */
    private volatile Dma.AudioFormat wakeUpFormat;
    /** The wake-up stream going on after a recording: it carries the words the user says meanwhile. */
    private volatile int resumedSeq;
    /** A call's two-way stream runs (CALLINGASR_PROVIDE_SPEECH): a tap or a request's end leaves it to the call's stop. */
    private volatile boolean callSpeech;
    /** The speech that plays a stored recording (PROVIDE_LOCAL_AUDIO_FILE): it ends with the recording (UTTERANCE_FRAMES). */
    private volatile int recordingSeq;
    /** The user said the wake word (wakeWord()): the request it starts hears only the words said after it (speak()). */
    private volatile boolean wakeWord;
    /** Frames of the user's words still to come on the running speech. */
    private volatile int wordFrames;
    private volatile Dma.AudioFormat speechFormat = audioFormat;
    private final java.util.concurrent.BlockingQueue<Integer> speeches = new java.util.concurrent.LinkedBlockingQueue<>();
    private volatile boolean running;
    private int requestSeq;

    /**
     * @param signVerifyFeature the feature number the app reads to have the earbuds verify its
     *                          signature (FeatureBooleanType.DMA_SIGN_VERIFY)
     */
    public EarbudPeer(Dma.DeviceInformation information, int signVerifyFeature) {
        this.information = information;
        this.signVerifyFeature = signVerifyFeature;
        this.configuration = capabilities(Dma.DeviceConfiguration.newBuilder().setSupportMute(true)
                .setSupportSoundEffects(true).setSupportWindNoiseDetection(true).setReplaceLocalSpeechCount(3)
                .setSupportHearingProtection(true).setSupportCallRejectConfig(true).setHealthReminder(2)).build();
        // as they leave the factory: assistant on the left tap, play/pause on the right, the assistant on both
        // holds, voice commands, the local settings and the health reminder (2: off) as set, worn (both sides active and in the ear) and alive
        for (FeatureIntegerType f : new FeatureIntegerType[]{FeatureIntegerType.SEND_LEFT_TAP_SETTING, FeatureIntegerType.SEND_RIGHT_TAP_SETTING,
                FeatureIntegerType.TWS_HOLD_LEFT, FeatureIntegerType.TWS_HOLD_RIGHT, FeatureIntegerType.VOICE_COMMAND_STATE}) {
            int value = f == FeatureIntegerType.SEND_RIGHT_TAP_SETTING ? 4 : f.name().startsWith("TWS_HOLD") ? 0x0100 : 1;
            putState(Dma.State.newBuilder().setFeature(f.getNumber()).setInteger(value).build());
        }
        for (FeatureBooleanType f : new FeatureBooleanType[]{FeatureBooleanType.EAR_DETECTION, FeatureBooleanType.LOCAL_WAKEUP_SETTING,
                FeatureBooleanType.NEW_FEATURE_TTS_SETTING, FeatureBooleanType.LEFT_IS_ACTIVATED, FeatureBooleanType.RIGHT_IS_ACTIVATED,
                FeatureBooleanType.LEFT_IS_IN_EAR, FeatureBooleanType.RIGHT_IS_IN_EAR, FeatureBooleanType.DMA_ALIVE}) {
            putState(Dma.State.newBuilder().setFeature(f.getNumber()).setBoolean(true).build());
        }
        putState(Dma.State.newBuilder().setFeature(FeatureIntegerType.HEALTH_REMINDER.getNumber()).setInteger(configuration.getHealthReminder()).build());
        putState(Dma.State.newBuilder().setFeature(FeatureIntegerType.FM.getNumber()).setInteger(951).build()); // (an FM bracket) tuned to 95.1 MHz
    }

    /** Sets the fields the setting earbuds.capabilities names ("name=value,..."; names of this message's fields). */
    private static <B> B capabilities(B builder) {
        for (String entry : System.getProperty("earbuds.capabilities", "").split(",")) {
            String[] kv = entry.trim().split("=", 2);
            String setter = kv[0].isEmpty() ? "" : "set" + Character.toUpperCase(kv[0].charAt(0)) + kv[0].substring(1);
            for (java.lang.reflect.Method m : builder.getClass().getMethods()) {
                if (kv.length == 2 && m.getName().equals(setter) && m.getParameterCount() == 1) {
                    Class<?> type = m.getParameterTypes()[0];
                    try {
                        m.invoke(builder, type == boolean.class ? (Object) Boolean.valueOf(kv[1]) : type == int.class ? (Object) Integer.valueOf(kv[1])
                                : type == long.class ? (Object) Long.valueOf(kv[1]) : kv[1]);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalArgumentException("earbuds.capabilities: " + entry, e);
                    }
                }
            }
        }
        return builder;
    }

    /** The speech format the earbuds record in (earbuds.audio). */
    private static Dma.AudioFormat audioFormat() {
        return Dma.AudioFormat.valueOf(System.getProperty("earbuds.audio", "OPUS_16KHZ_16KBPS_CBR_0_20MS"));
    }

    /** A TWS-like device reached over RFCOMM, tapped to speak, with what the app asks earbuds about (earbuds.capabilities changes it). */
    public static Dma.DeviceInformation defaultInformation(String classicMac) {
        return capabilities(Dma.DeviceInformation.newBuilder()
                .setName("DMA Earbuds")
                .setDeviceType("TWS")
                .setSerialNumber("SN0001")
                .setProductId("product-0001")
                .setClassicBluetoothMac(classicMac)
                .setManufacturer("stand-in")
                .setModel("peer")
                .setFirmwareVersion("1.0.0")
                .addSupportedTransports(Dma.Transport.BLUETOOTH_RFCOMM)
                .addSupportedAudioFormats(audioFormat())
                .setInitiatorType(Dma.InitiatorType.valueOf(System.getProperty("earbuds.initiator", "TAP"))) // how their speech starts: TAP (they stream it), PRESS_AND_HOLD, ...
                .setNoA2Dp(true)
                .setSupportSota(true).setOtaVersion("00.00.01.02").setSupportMedia(true).setSupportLog(true)
                .setSupportFindEarphone(true).setSupportGameMode(true).setSupportInEarDetection(true).setSupportLocalVoiceWake(true)
                .setSupportAnc(true).setSupportFitDetection(true).setSupportWakewordNext(true).setSupportWakewordVolumedown(true)
                .setSupportWakewordVolumeup(true).setSupportBatteryReminder(true).setTouchSettingType(1))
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

    /** The earbud's own signature of its rand, as sent in PAIR_ACK, with the key their maker gave them (earbuds.signKey). */
    public String peerSign() {
        return phoneSign(rand, System.getProperty("earbuds.signKey", "peer:") + information.getSerialNumber());
    }

    /** Whether sign is what earbuds of this serial number sign rand with (their maker's key), as the authentication service checks it. */
    public static boolean isPeerSign(String rand, String serialNumber, String sign) {
        return phoneSign(rand, "peer:" + serialNumber).equalsIgnoreCase(sign);
    }

    /** Told when the earbuds restart to run an installed image: the phone's side drops their link and profiles, then sees them come back. */
    public volatile Runnable restart;

    /**
     * An update receiver (the BES link, ...) calls this when a whole image has arrived and checked: the earbuds restart
     * and run it from then on, reporting the version its header names ("STANDIN-FW " VERSION, a 0 byte) in their device
     * information, in the form of the version they reported before (a 4-part 0.1.0.9 as 1.0.9 where they had 1.0.0),
     * and a completed update in OTA_STATE (1).
     */
    public void installed(byte[] image) {
        String head = new String(image, 0, Math.min(image.length, 64), StandardCharsets.US_ASCII);
        String version = head.startsWith("STANDIN-FW ") ? head.substring(11, Math.max(11, head.indexOf(0))) : "";
        while (version.startsWith("0.") && version.split("\\.").length > information.getFirmwareVersion().split("\\.").length) {
            version = version.substring(2);
        }
        if (!version.isEmpty()) {
            information = information.toBuilder().setFirmwareVersion(version).build();
        }
        putState(Dma.State.newBuilder().setFeature(FeatureIntegerType.OTA_STATE.getNumber()).setInteger(1).build());
        System.out.println("[peer] installed an update image of " + image.length + " bytes: firmware " + information.getFirmwareVersion());
        if (restart != null) {
            restart.run();
        }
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

    /** The phone opened a link (an RFCOMM socket's two streams): the earbuds answer it from now on. */
    public synchronized void link(final InputStream fromPhone, OutputStream toPhone) {
        this.fromPhone = fromPhone;
        this.toPhone = toPhone;
        boolean first = !running;
        running = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop(fromPhone);
            }
        }, "EarbudPeer");
        thread.setDaemon(true);
        thread.start();
        if (!first) {
            return;
        }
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
            if (toPhone != null) {
                toPhone.close();
            }
        } catch (IOException ignored) {
            // already closed by the phone
        }
    }

    /** One link: the version exchange, then each command the phone sends, until the link closes or another replaces it. */
    private void loop(InputStream in) {
        try {
            byte[] version = new byte[20];
            version[0] = (byte) 0xFD;
            version[1] = (byte) 0xC2;
            version[2] = 1;
            version[3] = 1;
            write(version);
            while (running && in == fromPhone) {
                int header = (readByte(in) << 8) | readByte(in);
                int stream = (header >> 7) & 0x1F;
                int length = (header & 1) == 1 ? (readByte(in) << 8) | readByte(in) : readByte(in);
                byte[] payload = readFully(in, length);
                if (stream == CONTROL_STREAM && in == fromPhone) {
                    onCommand(Dma.ControlEnvelope.parseFrom(payload));
                }
            }
        } catch (IOException e) {
            // this link is gone; the earbuds answer the next one
        }
    }

    private int readByte(InputStream in) throws IOException {
        int b;
        while (true) {
            try {
                b = in.read();
                break;
            } catch (IOException e) {
                // a pipe reports "broken"/"dead" once the phone thread that last wrote has ended; the link is still up
                String m = String.valueOf(e.getMessage());
                if (!running || in != fromPhone || !(m.contains("broken") || m.contains("Write end dead"))) {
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

    private byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = (byte) readByte(in);
        }
        return data;
    }

    /** A feature's name and number, and the value of the type the app reads it in. */
    private static String describe(Dma.State state) {
        int f = state.getFeature();
        Object type = FeatureIntegerType.forNumber(f) != null ? FeatureIntegerType.forNumber(f)
                : FeatureStringType.forNumber(f) != null ? FeatureStringType.forNumber(f) : FeatureBooleanType.forNumber(f);
        Object value = type instanceof FeatureIntegerType ? (Object) state.getInteger()
                : type instanceof FeatureStringType ? "\"" + state.getStr() + "\"" : (Object) state.getBoolean();
        return type + "(" + f + ")=" + value + (state.getExt().isEmpty() ? "" : " ext " + state.getExt());
    }

    /** The kept state of a feature, else its type's empty value. */
    private Dma.State stateOf(int feature) {
        Dma.State state = states.get(feature);
        return state != null ? state : Dma.State.newBuilder().setFeature(feature).build();
    }

    private void onCommand(Dma.ControlEnvelope in) throws IOException {
        if (in.getCommand() == Dma.Command.SET_STATE || in.getCommand() == Dma.Command.SYNCHRONIZE_STATE) { // kept before the command shows as received
            putState(in.getCommand() == Dma.Command.SET_STATE ? in.getSetState().getState() : in.getSynchronizeState().getState());
        }
        received.add(in);
        if (!in.hasGetState()) { // (a GET is printed with its answer)
            System.out.println("[peer] " + in.getCommand() + (in.hasSetState() ? " " + describe(in.getSetState().getState())
                    : in.hasSynchronizeState() ? " " + describe(in.getSynchronizeState().getState())
                    : in.hasProvideSpeech() ? " " + in.getProvideSpeech().getSettings().getAudioFormat()
                    : in.hasProvideLocalAudioFile() ? " recording " + in.getProvideLocalAudioFile().getLocalAudioFile().getId() + " " + in.getProvideLocalAudioFile().getSettings().getAudioFormat()
                    : in.hasNotifySpeechState() ? " " + in.getNotifySpeechState().getState() : ""));
        }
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
                response.setDeviceConfiguration(configuration.toBuilder().setHealthReminder(stateOf(FeatureIntegerType.HEALTH_REMINDER.getNumber()).getInteger()));
                send(envelope(ack, id).setResponse(response).build());
                reportWearing();
                return;
            case PAIR:
                ack = Dma.Command.PAIR_ACK;
                rand = String.format("%016x", random.nextLong());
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
                    state = stateOf(feature);
                }
                System.out.println("[peer] GET_STATE " + describe(state));
                response.setState(state);
                break;
            }
            case SET_STATE:
                ack = Dma.Command.SET_STATE_ACK;
                response.setState(in.getSetState().getState());
                if (in.getSetState().getState().getFeature() == FeatureIntegerType.HANG_UP_CALL.getNumber() && in.getSetState().getState().getInteger() == 1) {
                    send(envelope(ack, id).setResponse(response).build());
                    hangUp(); // the phone hung up: the call ends
                    return;
                }
                if (in.getSetState().getState().getFeature() == FeatureBooleanType.TWS_FIT_DETECTION_SCENE_NOTIFY.getNumber() && in.getSetState().getState().getBoolean()) {
                    send(envelope(ack, id).setResponse(response).build());
                    fitTest(); // the phone starts the fit test: they play its tone and report each side's seal
                    return;
                }
                break;
            case SYNCHRONIZE_STATE:
                ack = Dma.Command.SYNCHRONIZE_STATE_ACK;
                break;
            case PROVIDE_SPEECH:
                ack = Dma.Command.PROVIDE_SPEECH_ACK;
                response.setSpeechProvider(Dma.SpeechProvider.newBuilder().setDialog(in.getProvideSpeech().getDialog())
                        .setSettings(in.getProvideSpeech().getSettings()));
                send(envelope(Dma.Command.PROVIDE_SPEECH_ACK, id).setResponse(response).build());
                wakeUpSpeech = information.getInitiatorType() == Dma.InitiatorType.PHONE_WAKEUP;
                wakeUpFormat = wakeUpSpeech ? in.getProvideSpeech().getSettings().getAudioFormat() : null;
                streamAudio(false, in.getProvideSpeech().getSettings().getAudioFormat(), true);
                return;
            case STOP_SPEECH:
                speechSeq += callSpeech ? 0 : 1;
                ack = Dma.Command.STOP_SPEECH_ACK;
                break;
            case END_POINT_SPEECH:
                speechSeq += callSpeech ? 0 : 1;
                ack = Dma.Command.END_POINT_SPEECH_ACK;
                break;
            case NOTIFY_SPEECH_STATE:
                // listening has ended (the phone thinks or is idle again): a request's speech ends (a tap's, a voice
                // command's; the phone wake-up engine's, a call's or a chat's runs on)
                Dma.SpeechState speechState = in.getNotifySpeechState().getState();
                if ((speechState == Dma.SpeechState.PROCESSING || speechState == Dma.SpeechState.IDLE) && utteranceSpeech && !wakeUpSpeech) {
                    speechSeq++;
                }
                if (speechState == Dma.SpeechState.LISTENING && wakeUpFormat != null && !wakeUpSpeech) { // after a recording: the wake-up stream goes on
                    wakeUpSpeech = true;
                    resumedSeq = speechSeq + 1; // (the speech streamAudio starts)
                    streamAudio(false, wakeUpFormat, true);
                }
                // the phone starts listening on the wake-up stream for a request of its own (voice-command page, ASR
                // card): the user speaks to it, unless it is a wake word's, whose words come after the wake word
                if (speechState == Dma.SpeechState.LISTENING && wakeUpSpeech && !wakeWord && wordFrames <= 0) {
                    wordFrames = UTTERANCE_FRAMES;
                }
                wakeWord &= speechState != Dma.SpeechState.LISTENING;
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
                streamAudio(in.getCommand() == Dma.Command.DUALPROVIDE_SPEECH, in.hasDualProvideSpeech()
                        ? in.getDualProvideSpeech().getSettings().getAudioFormat() : in.getCallingAsrProvideSpeech().getSettings().getAudioFormat(), false);
                callSpeech = in.getCommand() == Dma.Command.CALLINGASR_PROVIDE_SPEECH;
                return;
            case CALLINGASR_STOP_SPEECH:
                callSpeech = false;
                speechSeq++;
                ack = Dma.Command.CALLINGASR_STOP_SPEECH_ACK;
                break;
            case PROVIDE_LOCAL_AUDIO_FILE: // they play the recording it names (their stored utterance) in its format, a channel an earbud, and its stream ends with it
                send(envelope(Dma.Command.PROVIDE_LOCAL_AUDIO_FILE_ACK, id).setResponse(response).build());
                wakeUpSpeech = false; // (it plays as sound on PHONE_WAKEUP earbuds too; their wake-up stream goes on once the phone listens on it again)
                recordingSeq = speechSeq + 1; // (the speech streamAudio starts)
                streamAudio(in.getProvideLocalAudioFile().getLocalAudioFile().getRecordChannelNum() > 1, in.getProvideLocalAudioFile().getSettings().getAudioFormat(), true);
                return;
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
        System.out.println("[peer] (sends) START_SPEECH " + audioFormat);
        send(envelope(Dma.Command.START_SPEECH, "peer-" + (++requestSeq)).setStartSpeech(Dma.StartSpeech.newBuilder()
                .setInitiator(Dma.SpeechInitiator.newBuilder().setType(Dma.SpeechInitiator.Type.TAP).setPlayPromptTone(promptTone))
                .setSettings(Dma.SpeechSettings.newBuilder().setAudioFormat(audioFormat))
                .setDialog(Dma.Dialog.newBuilder().setId(1))).build());
        if (wakeUpFormat == null && linked()) { // PHONE_WAKEUP earbuds' stream stays the wake-up engine's, also while a recording pauses it (the phone ignores their tap); with no link the tap starts nothing
            streamAudio(false, audioFormat, true);
        }
    }

    /** The call ends (the phone or the earbuds hang up): the earbuds report it (NOTIFY_CALLING_ASR_STATE off). */
    public void hangUp() throws IOException {
        synchronizeState(Dma.State.newBuilder().setFeature(FeatureBooleanType.NOTIFY_CALLING_ASR_STATE.getNumber()).setBoolean(false).build());
    }

    /** Whether the left and the right earbud sit sealed in the ear (a loose one lets the fit test's tone leak out). */
    public final boolean[] sealed = {true, true};

    /** The fit test: each side's seal as it sits (sealed) in a quiet room, reported in TWS_FIT_DETECTION. */
    private void fitTest() throws IOException {
        synchronizeState(Dma.State.newBuilder().setFeature(FeatureStringType.TWS_FIT_DETECTION.getNumber()).setStr("{\"left_in_ear_detection\":"
                + sealed[0] + ",\"right_in_ear_detection\":" + sealed[1] + ",\"quiet_environment\":true}").build());
    }

    /** The user speaks after the wake word: the running speech carries their words (UTTERANCE_FRAMES frames), then silence. */
    public void speak() {
        wordFrames = UTTERANCE_FRAMES;
    }

    /** The stand-in user's utterance as a microphone records it: its 20 ms frame n filled with n + 1, then silence (0) after UTTERANCE_FRAMES frames. */
    public static byte utterance(int frame) {
        return (byte) (frame < UTTERANCE_FRAMES ? frame + 1 : 0);
    }

    /** The user says the wake word (before the phone's engine hears it), having ended what they said before: the request it starts gets no words of its own. */
    public void wakeWord() {
        wakeWord = true;
        wordFrames = 0;
    }

    /** The phone's link is set up (it asks for their configuration): they report the sides that are active and in the ear, and a call, as they hold them. */
    private synchronized void reportWearing() throws IOException {
        for (FeatureBooleanType f : new FeatureBooleanType[]{FeatureBooleanType.LEFT_IS_ACTIVATED, FeatureBooleanType.RIGHT_IS_ACTIVATED,
                FeatureBooleanType.LEFT_IS_IN_EAR, FeatureBooleanType.RIGHT_IS_IN_EAR, FeatureBooleanType.NOTIFY_CALLING_ASR_STATE}) {
            if (states.containsKey(f.getNumber())) {
                synchronizeState(states.get(f.getNumber()));
            }
        }
    }

    /** The earbuds report a state change on their own (with no link up, they only keep it). */
    public synchronized void synchronizeState(Dma.State state) throws IOException {
        putState(state);
        send(envelope(Dma.Command.SYNCHRONIZE_STATE, "peer-" + (++requestSeq))
                .setSynchronizeState(Dma.SynchronizeState.newBuilder().setState(state)).build());
    }

    /**
     * Stand-in frames of 20 ms in the speech's format (frame n filled with n: Opus 40 bytes, a call's dual-channel
     * Opus 40 bytes a direction, Speex a length byte, 3 tag bytes and 42 bytes, SBC 320 bytes), one every 20 ms as
     * the earbuds record them, until the phone ends the stream: STOP_SPEECH, END_POINT_SPEECH, CALLINGASR_STOP_SPEECH
     * (a call's hang-up: only it ends a call's stream) or, for a request's, NOTIFY_SPEECH_STATE PROCESSING/IDLE (setAudioFrames caps it; a
     * recording's ends with it). One long-lived thread writes them (a pipe
     * breaks for its reader once the thread that wrote last has ended).
     * dual: DUALPROVIDE_SPEECH's two streams (left and right earbud), the same frames on each.
     * utterance: a voice request's speech, whose frames after the user's words (the wake-up engine's: outside them) are silent (filled with 0).
     */
    private void streamAudio(boolean dual, Dma.AudioFormat format, boolean utterance) {
        if (callSpeech) { // (a tap's) the call's stream runs on until its stop
            return;
        }
        dualSpeech = dual;
        utteranceSpeech = utterance;
        speechFormat = format;
        speeches.offer(++speechSeq);
    }

    private void audioLoop() {
        try {
            while (running) {
                int speech = speeches.take();
                boolean dual = dualSpeech;
                Dma.AudioFormat format = speechFormat;
                boolean utterance = utteranceSpeech;
                if (speech != recordingSeq && speech != resumedSeq) {
                    wordFrames = wakeUpSpeech ? 0 : UTTERANCE_FRAMES;
                }
                for (int n = 0; n < audioFrames && running && speech == speechSeq && (speech != recordingSeq || n < UTTERANCE_FRAMES); n++) {
                    byte[] frame = new byte[format == Dma.AudioFormat.SBC_16KHZ_MONO ? 320 : format == Dma.AudioFormat.SPEEX_16KHZ_MONO ? 46
                            : format == Dma.AudioFormat.OPUS_16KHZ_32KBPS_CBR_0_20MS_DUAL_CHANNEL ? 2 * AUDIO_FRAME : AUDIO_FRAME];
                    java.util.Arrays.fill(frame, utterance && speech != recordingSeq ? utterance(UTTERANCE_FRAMES - wordFrames--) : (byte) (n + 1));
                    if (format == Dma.AudioFormat.SPEEX_16KHZ_MONO) {
                        frame[0] = 42;
                    }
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

    /** The phone's link to them is up (not yet, or gone: nothing reaches the phone). */
    private boolean linked() {
        return toPhone != null && running;
    }

    private synchronized void write(byte[] data) throws IOException {
        if (!linked()) {
            return;
        }
        toPhone.write(data);
        toPhone.flush();
    }
}
