// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
// The speech cloud, wake-up and TTS engines are hosts that are not rebuilt. This stand-in keeps the
// SDK's routing (device modules by namespace, payload classes from supportPayload, listeners) and
// takes the cloud's answers as directive JSON (or an error) through deliverDirectives, as the SDK would get them:
// for a voice request, the next line of the file named by -Ddcs.answers, taken when the request's first sound
// comes: its recognized text (RenderVoiceInputText) then, the rest once its VAD ends the request
// (-Ddcs.vadMillis, 1500 by default, after the last sound in the recorder's audio, as silence follows the
// speech; ten times that after the start at the latest). A request that heard no sound (no audio, or silence
// only) ends with no answer and takes no line, as the cloud ends one with no speech. It logs
// the events the app sends (with their payload) and directives no module takes; a LinkClicked event takes the
// next line too. The user's wake word reaches the listening wake-up engine through wakeWordSaid.
package com.baidu.duer.dcs.framework;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.duer.dcs.androidsystemimpl.player.MediaPlayerImpl;
import com.baidu.duer.dcs.api.AbsDcsClient;
import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IConnectionStatusListener;
import com.baidu.duer.dcs.api.IDcsRequestBodySentListener;
import com.baidu.duer.dcs.api.IDialogStateListener;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.api.IOauth;
import com.baidu.duer.dcs.api.IResponseListener;
import com.baidu.duer.dcs.api.IVoiceRequestListener;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.api.wakeup.IStopWakeupListener;
import com.baidu.duer.dcs.api.wakeup.IWakeupAgent;
import com.baidu.duer.dcs.api.wakeup.IWakeupProvider;
import com.baidu.duer.dcs.api.wakeup.WakeUpWord;
import com.baidu.duer.dcs.framework.internalapi.IDirectiveReceivedListener;
import com.baidu.duer.dcs.framework.internalapi.IErrorListener;
import com.baidu.duer.dcs.framework.internalapi.IInteractionStrategy;
import com.baidu.duer.dcs.framework.location.Location;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.dispatcher.DialogRequestIdHandler;
import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.DcsRequestBody;
import com.baidu.duer.dcs.util.message.DialogRequestIdHeader;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.message.MessageIdHeader;
import com.baidu.duer.dcs.util.message.Payload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DcsSdkImpl {
    private static final String TAG = "DcsSdkStandIn";

    private final DcsSdkBuilder config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BaseDeviceModule> modules = new ConcurrentHashMap<>();
    private final List<IConnectionStatusListener> connectionListeners = new CopyOnWriteArrayList<>();
    public final InternalApi internal = new InternalApi();
    private final VoiceRequest voiceRequest = new VoiceRequest();
    private final DcsFramework framework = new DcsFramework();
    private final Provider provider = new Provider();

    /** The voice request whose end the VAD is waiting for, and the latest time it ends it. */
    private volatile String vadRequest;
    private volatile long vadDeadline;
    private final Runnable vadEnd = () -> {
        String id = vadRequest;
        if (id != null && id.equals(internal.internalProvider.dialogRequestIdHandler.getActiveDialogRequestId())) {
            voiceRequest.endVoiceRequest(null);
        }
    };

    private static long vadMillis() {
        return Long.getLong("dcs.vadMillis", 1500);
    }

    private void scheduleVad() {
        mainHandler.removeCallbacks(vadEnd);
        mainHandler.postAtTime(vadEnd, Math.min(android.os.SystemClock.uptimeMillis() + vadMillis(), vadDeadline));
    }

    /** Whether the audio holds sound (any sample not 0); silence is all 0. */
    private static boolean sounds(byte[] data) {
        for (byte b : data) {
            if (b != 0) {
                return true;
            }
        }
        return false;
    }

    /** Bytes of the recorder's audio the cloud heard for the current voice request (counted from its start). */
    private final java.util.concurrent.atomic.AtomicLong heard = new java.util.concurrent.atomic.AtomicLong();

    /** The current voice request's answer, taken when its first sound comes (null: none taken). */
    private volatile String answer;
    private volatile boolean answerTaken;

    /** The cloud hears the request's speech: it takes the request's answer and sends its recognized text. */
    private final Runnable recognize = () -> {
        answer = nextAnswer();
        if (answer != null) {
            deliverDirectives(answer, true);
        }
    };

    /** The wake-up agent built last (the one the app's wake-up listeners are on). */
    private static volatile WakeupAgent wakeupAgentBuilt;

    /** Whether the wake-up engine listens (a wake word said now is heard). */
    public static boolean wakeUpListening() {
        WakeupAgent agent = wakeupAgentBuilt;
        return agent != null && agent.started;
    }

    /** The user says the wake word: the wake-up engine, if it listens, hears the first configured word. */
    public static boolean wakeWordSaid() {
        WakeupAgent agent = wakeupAgentBuilt;
        if (agent == null || !agent.started) {
            return false;
        }
        agent.onWakeupDetected(agent.provider.wakeUpConfig().wakeUpWords.get(0));
        return true;
    }

    DcsSdkImpl(DcsSdkBuilder config) {
        this.config = config;
        if (config.audioRecorder != null) {
            config.audioRecorder.addRecorderListener(new com.baidu.duer.dcs.api.recorder.BaseAudioRecorder.SimpleRecorderListener() {
                @Override
                public void onData(byte[] data) {
                    heard.addAndGet(data.length);
                    if (vadRequest != null && sounds(data)) { // the VAD hears the speech's end: silence follows its last sound
                        if (!answerTaken) {
                            answerTaken = true;
                            mainHandler.post(recognize);
                        }
                        scheduleVad();
                    }
                }
            });
        }
    }

    public InternalApi getInternalApi() {
        return internal;
    }

    public VoiceRequest getVoiceRequest() {
        return voiceRequest;
    }

    public DcsFramework getFramework() {
        return framework;
    }

    public Provider getProvider() {
        return provider;
    }

    public IOauth getOauth() {
        return config.oauth;
    }

    public String getClientId() {
        return config.sdkConfig == null ? null : config.sdkConfig.clientId();
    }

    public void putDeviceModule(BaseDeviceModule module) {
        modules.put(module.getNameSpace(), module);
    }

    public void addConnectionStatusListener(IConnectionStatusListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionStatusListener(IConnectionStatusListener listener) {
        connectionListeners.remove(listener);
    }

    /** Asks the oauth for a token; the login succeeds with it. */
    public void login(final ILoginListener listener) {
        if (config.oauth == null) {
            listener.onFailed("no oauth");
            return;
        }
        config.oauth.getToken(new IOauth.IOauthCallback() {
            @Override
            public void onSucceed(String accessToken) {
                HttpConfig.setAccessToken(accessToken);
                Log.i(TAG, "login: access token " + accessToken);
                listener.onSucceed(accessToken);
            }

            @Override
            public void onError(String errorMessage) {
                listener.onFailed(errorMessage);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    /** Connects to the (stand-in) cloud and reports CONNECTED. */
    public void run(Object runListener) {
        internal.dcsClient.startConnect();
        for (IConnectionStatusListener l : connectionListeners) {
            l.onConnectStatus(IConnectionStatusListener.ConnectionStatus.CONNECTED);
        }
        if (config.upload != null) {
            uploadPhoneContacts();
        }
    }

    /** The phone's contacts, "name,number" a line, to the app's uploader (none without the permission or a provider). */
    private void uploadPhoneContacts() {
        android.content.Context context = com.baidu.duer.dcs.util.util.SystemServiceManager.getAppContext();
        if (context.checkSelfPermission(android.Manifest.permission.READ_CONTACTS) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "contacts not uploaded: no permission to read them");
            return;
        }
        StringBuilder contacts = new StringBuilder();
        String[] columns = {android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (android.database.Cursor c = context.getContentResolver()
                .query(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, null)) {
            while (c != null && c.moveToNext()) {
                contacts.append(c.getString(0)).append(',').append(c.getString(1)).append('\n');
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "contacts not readable: " + e);
        }
        config.upload.uploadPhoneContacts(contacts.toString(), false, new com.baidu.duer.dcs.framework.upload.contact.IUpload.IUploadListener() {
            @Override
            public void onSucceed(int round) {
                Log.i(TAG, "contacts uploaded (round " + round + ")");
            }

            @Override
            public void onFailed() {
                Log.i(TAG, "contacts not uploaded");
            }
        });
    }

    private List<ClientContext> clientContexts() {
        List<ClientContext> list = new ArrayList<>();
        for (BaseDeviceModule m : modules.values()) {
            ClientContext c = m.clientContext();
            if (c != null) {
                list.add(c);
            }
        }
        return list;
    }

    private void setDialogState(IDialogStateListener.DialogState state) {
        voiceRequest.state = state;
        for (IDialogStateListener l : voiceRequest.dialogStateListeners) {
            l.onDialogStateChanged(state);
        }
    }

    private int answersUsed;

    private String nextAnswer() {
        String path = System.getProperty("dcs.answers");
        if (path == null) {
            return null;
        }
        try {
            List<String> lines = java.nio.file.Files.readAllLines(java.nio.file.Paths.get(path));
            List<String> answers = new ArrayList<>();
            for (String line : lines) {
                if (!line.trim().isEmpty()) {
                    answers.add(line);
                }
            }
            return answersUsed < answers.size() ? answers.get(answersUsed++) : null;
        } catch (java.io.IOException e) {
            Log.w(TAG, "no answers: " + e);
            return null;
        }
    }

    /** Turns one directive JSON object into a Directive with the payload class its module names. */
    Directive parseDirective(JSONObject json) {
        JSONObject h = json.getJSONObject("header");
        String namespace = h.getString("namespace");
        String name = h.getString("name");
        Header header;
        if (h.containsKey("dialogRequestId")) {
            header = new DialogRequestIdHeader(namespace, name, h.getString("dialogRequestId"));
        } else {
            header = new MessageIdHeader(namespace, name);
        }
        JSONObject p = json.getJSONObject("payload");
        Payload payload = null;
        BaseDeviceModule module = modules.get(namespace);
        if (module != null && module.supportPayload() != null) {
            Class<?> cls = module.supportPayload().get(namespace + name);
            if (cls != null && p != null) {
                payload = (Payload) JSON.toJavaObject(p, cls);
            }
        }
        if (payload == null) {
            payload = new Payload();
        }
        return new Directive(header, payload, json.toJSONString());
    }

    /**
     * The cloud's answer: {"directives":[{"header":{...},"payload":{...}}, ...]} or one directive.
     * Each goes to the directive listeners and to the module of its namespace. An error answer,
     * {"error":10000,"subError":2001,"errorMsg":"..."}, goes to the error listeners instead.
     */
    public void deliverDirectives(String json) {
        deliverDirectives(json, null);
    }

    /** recognizedText: true delivers only the answer's RenderVoiceInputText, false all but those, null all. */
    private void deliverDirectives(String json, Boolean recognizedText) {
        Object parsed = JSON.parse(json);
        if (parsed instanceof JSONObject && ((JSONObject) parsed).containsKey("error")) {
            if (Boolean.TRUE.equals(recognizedText)) {
                return;
            }
            JSONObject e = (JSONObject) parsed;
            Log.d(TAG, "error " + e.getIntValue("error") + "/" + e.getIntValue("subError") + " " + e.getString("errorMsg"));
            internal.fireError(new DcsErrorCode(e.getIntValue("error"), e.getIntValue("subError"), e.getString("errorMsg")));
            return;
        }
        JSONArray array;
        if (parsed instanceof JSONObject && ((JSONObject) parsed).containsKey("directives")) {
            array = ((JSONObject) parsed).getJSONArray("directives");
        } else if (parsed instanceof JSONArray) {
            array = (JSONArray) parsed;
        } else {
            array = new JSONArray();
            array.add(parsed);
        }
        for (int i = 0; i < array.size(); i++) {
            Directive directive = parseDirective(array.getJSONObject(i));
            if (recognizedText != null && recognizedText != "RenderVoiceInputText".equals(directive.getName())) {
                continue;
            }
            Log.d(TAG, "directive " + directive.getNamespace() + "." + directive.getName());
            for (IDirectiveReceivedListener l : internal.directiveListeners) {
                l.onDirective(directive);
            }
            BaseDeviceModule module = modules.get(directive.getNamespace());
            if (module != null) {
                try {
                    module.handleDirective(directive);
                } catch (Exception e) {
                    Log.w(TAG, "handleDirective failed: " + e);
                    internal.fireError(new DcsErrorCode(30000, 1, String.valueOf(e.getMessage())));
                }
            } else {
                Log.w(TAG, "no device module for " + directive.getNamespace());
            }
        }
    }

    public class InternalApi {
        final List<IDirectiveReceivedListener> directiveListeners = new CopyOnWriteArrayList<>();
        final List<IErrorListener> errorListeners = new CopyOnWriteArrayList<>();
        final List<IDcsRequestBodySentListener> requestBodySentListeners = new CopyOnWriteArrayList<>();
        final AbsDcsClient dcsClient = new AbsDcsClient();
        final InternalProvider internalProvider = new InternalProvider();
        private WakeupAgent wakeupAgent;
        private IInteractionStrategy interactionStrategy;
        private final IMessageSender messageSender = this::postEvent;
        private Location.LocationHandler locationHandler;
        private int asrMode;
        private boolean supportOneshot;
        private AdjustVolumeStrategyMultiChannel multiChannelStrategy;

        void fireError(DcsErrorCode code) {
            for (IErrorListener l : errorListeners) {
                l.onErrorCode(code);
            }
        }

        public void addDirectiveReceivedListener(IDirectiveReceivedListener listener) {
            directiveListeners.add(listener);
        }

        public void removeDirectiveReceivedListener(IDirectiveReceivedListener listener) {
            directiveListeners.remove(listener);
        }

        public void addErrorListener(IErrorListener listener) {
            errorListeners.add(listener);
        }

        public void removeErrorListener(IErrorListener listener) {
            errorListeners.remove(listener);
        }

        public void addRequestBodySentListener(IDcsRequestBodySentListener listener) {
            requestBodySentListeners.add(listener);
        }

        public void addAudioPlayListener(IMediaPlayer.IMediaPlayerListener listener) {
            if (provider.audioPlayer != null) {
                provider.audioPlayer.addMediaPlayerListener(listener);
            }
        }

        public void removeAudioPlayListener(IMediaPlayer.IMediaPlayerListener listener) {
            if (provider.audioPlayer != null) {
                provider.audioPlayer.removeMediaPlayerListener(listener);
            }
        }

        public AbsDcsClient getDcsClient() {
            return dcsClient;
        }

        public InternalProvider getDcsInternalProvider() {
            return internalProvider;
        }

        public BaseDeviceModule getDeviceModule(String namespace) {
            return modules.get(namespace);
        }

        public Location.LocationHandler getLocationHandler() {
            return locationHandler;
        }

        public IMessageSender getMessageSender() {
            return messageSender;
        }

        /** Sends an event with every module's client context; the stand-in cloud accepts it. */
        public void postEvent(Event event, IResponseListener listener) {
            Log.d(TAG, "event " + event.getHeader().getNamespace() + "." + event.getHeader().getName());
            Log.d(TAG, "  payload " + JSON.toJSONString(event.getPayload()));
            DcsRequestBody body = new DcsRequestBody(clientContexts(), event);
            for (IDcsRequestBodySentListener l : requestBodySentListeners) {
                l.onDcsRequestBody(body);
            }
            if (listener != null) {
                listener.onSucceed(200);
            }
            if ("LinkClicked".equals(event.getHeader().getName())) {
                // a clicked link is a request too: the cloud answers it with the next line of the answers
                String answer = nextAnswer();
                if (answer != null) {
                    mainHandler.post(() -> deliverDirectives(answer));
                }
            }
        }

        public void refreshTokenSuccess(HashMap<String, String> tokenInfo, String clientId) {
            HttpConfig.setAccessToken(tokenInfo.get("access_token"));
        }

        public void setAsrMode(int asrMode) {
            this.asrMode = asrMode;
        }

        public void setSupportOneshot(boolean supportOneshot) {
            this.supportOneshot = supportOneshot;
        }

        public void setMultiChannelStrategy(AdjustVolumeStrategyMultiChannel strategy) {
            this.multiChannelStrategy = strategy;
        }

        public void setInteractionStrategy(IInteractionStrategy strategy) {
            this.interactionStrategy = strategy;
        }

        public IWakeupAgent getWakeupAgent() {
            return wakeupAgent;
        }

        /** Builds the wake-up agent from the provider; init is reported on the main thread. */
        public void initWakeUp() {
            IWakeupProvider p = config.wakeupProvider;
            if (p == null) {
                return;
            }
            wakeupAgent = new WakeupAgent(p);
            wakeupAgentBuilt = wakeupAgent;
            mainHandler.post(() -> {
                for (IWakeupAgent.IWakeupAgentListener l : wakeupAgent.listeners) {
                    l.onInitWakeUpSucceed();
                }
                if (interactionStrategy != null) {
                    interactionStrategy.onInitWakeUpFinished();
                }
            });
        }

        public void uninitWakeUp(IStopWakeupListener listener) {
            wakeupAgent = null;
            if (listener != null) {
                listener.onStopWakeup();
            }
        }

        public void startWakeup() {
            if (wakeupAgent != null) {
                wakeupAgent.started = true;
                for (IWakeupAgent.IWakeupAgentListener l : wakeupAgent.listeners) {
                    l.onStartWakeupSuccess(wakeupAgent.provider.wakeUpConfig().wakeUpWords,
                            false, false, null);
                }
            }
        }

        public void stopWakeup(IStopWakeupListener listener) {
            if (wakeupAgent != null) {
                wakeupAgent.started = false;
            }
            if (listener != null) {
                listener.onStopWakeup();
            }
        }

        /** Offline TTS is a host engine: the text is logged and the dialog passes SPEAKING. */
        public void speakOfflineRequest(String text, boolean interrupt) {
            Log.i(TAG, "speak: " + text);
            setDialogState(IDialogStateListener.DialogState.SPEAKING);
            setDialogState(IDialogStateListener.DialogState.IDLE);
        }

        public void stopSpeaker() {
            if (voiceRequest.state == IDialogStateListener.DialogState.SPEAKING) {
                setDialogState(IDialogStateListener.DialogState.IDLE);
            }
        }

        public void stopChannelMediaPlayer(MediaChannel channel) {
            IMediaPlayer p = framework.multiChannelMediaPlayer.getChannelMediaPlayer(channel);
            if (p != null) {
                p.stop();
            }
        }
    }

    public class WakeupAgent implements IWakeupAgent {
        final List<IWakeupAgentListener> listeners = new CopyOnWriteArrayList<>();
        final IWakeupProvider provider;
        boolean started;

        WakeupAgent(IWakeupProvider provider) {
            this.provider = provider;
        }

        @Override
        public void addWakeupAgentListener(IWakeupAgentListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeWakeupAgentListener(IWakeupAgentListener listener) {
            listeners.remove(listener);
        }

        /** The wake-up engine heard a word: listeners hear it, then the warning sound ends. */
        public void onWakeupDetected(WakeUpWord word) {
            if (!started) {
                return;
            }
            for (IWakeupAgentListener l : listeners) {
                l.onWakeupSucceed(word);
            }
            if (internal.interactionStrategy != null) {
                internal.interactionStrategy.onWakeUpFinished(word);
            }
            if (provider.enableWarning()) {
                for (IWakeupAgentListener l : listeners) {
                    l.onWarningCompleted();
                }
            }
        }
    }

    public class InternalProvider {
        private final DialogRequestIdHandler dialogRequestIdHandler = new DialogRequestIdHandler();

        public DialogRequestIdHandler getDialogRequestIdHandler() {
            return dialogRequestIdHandler;
        }

        public IMediaPlayer getVoiceOutputMediaPlayer(Object unused) {
            return framework.multiChannelMediaPlayer.getChannelMediaPlayer(MediaChannel.SPEAK);
        }
    }

    public class VoiceRequest {
        final List<IDialogStateListener> dialogStateListeners = new CopyOnWriteArrayList<>();
        volatile IDialogStateListener.DialogState state = IDialogStateListener.DialogState.IDLE;

        public void addDialogStateListener(IDialogStateListener listener) {
            dialogStateListeners.add(listener);
        }

        /** Starts listening: a new dialog request id, LISTENING, and the ListenStarted event. */
        public void beginVoiceRequest(Object param, boolean vad, String initiatorType, Object extra,
                                      String twsDmaStatus) {
            String id = internal.internalProvider.dialogRequestIdHandler.createActiveDialogRequestId();
            answer = null;
            answerTaken = false;
            heard.set(0); // a wake-up engine's stream ran before: the request hears from here
            if (internal.interactionStrategy != null) {
                internal.interactionStrategy.onVoiceRequestStart();
            }
            setDialogState(IDialogStateListener.DialogState.LISTENING);
            internal.postEvent(new Event(new DialogRequestIdHeader("ai.dueros.device_interface.voice_input",
                    "ListenStarted", id), new Payload()), null);
            if (vad) {
                // The cloud's VAD hears the end of the utterance: the audio has stopped coming (it waits
                // for the first sound until the deadline).
                vadDeadline = android.os.SystemClock.uptimeMillis() + 10 * vadMillis();
                vadRequest = id;
                mainHandler.removeCallbacks(vadEnd);
                mainHandler.postAtTime(vadEnd, vadDeadline);
            }
        }

        /**
         * Stops listening; the dialog thinks until the cloud's directives arrive. The stand-in
         * cloud's answers are the lines of the file named by the system property dcs.answers, one
         * directive JSON per voice request that heard sound, in order.
         */
        public void endVoiceRequest(Object listener) {
            vadRequest = null;
            mainHandler.removeCallbacks(vadEnd);
            if (state == IDialogStateListener.DialogState.LISTENING) {
                Log.d(TAG, "voice request ends: heard " + heard.getAndSet(0) + " bytes of audio");
                setDialogState(IDialogStateListener.DialogState.THINKING);
                if (internal.interactionStrategy != null) {
                    internal.interactionStrategy.onVoiceRequestFinished();
                }
                if (mainHandler.hasCallbacks(recognize)) { // the first sound came just now
                    mainHandler.removeCallbacks(recognize);
                    recognize.run();
                }
                if (answer != null) {
                    deliverDirectives(answer, false);
                }
                setDialogState(IDialogStateListener.DialogState.IDLE);
            }
        }

        public void cancelVoiceRequest(StopVoiceRequestInfo info, IVoiceRequestListener listener) {
            cancelVoiceRequest(info, true, listener);
        }

        public void cancelVoiceRequest(StopVoiceRequestInfo info, boolean stopSpeaker,
                                       IVoiceRequestListener listener) {
            if (state == IDialogStateListener.DialogState.LISTENING
                    || state == IDialogStateListener.DialogState.THINKING) {
                if (internal.interactionStrategy != null) {
                    internal.interactionStrategy.onVoiceRequestFinished();
                }
                setDialogState(IDialogStateListener.DialogState.IDLE);
            }
            if (listener != null) {
                listener.onSucceed();
            }
        }
    }

    public class DcsFramework {
        public final MultiChannelMediaPlayer multiChannelMediaPlayer = new MultiChannelMediaPlayer();
    }

    public class MultiChannelMediaPlayer {
        private final Map<MediaChannel, IMediaPlayer> players = new ConcurrentHashMap<>();

        MultiChannelMediaPlayer() {
            players.put(MediaChannel.SPEAK, new MediaPlayerImpl(AudioManager.STREAM_MUSIC));
        }

        public IMediaPlayer getChannelMediaPlayer(MediaChannel channel) {
            return players.get(channel);
        }
    }

    public class Provider {
        IMediaPlayer audioPlayer;

        /** The app's player becomes the AUDIO channel's player. */
        public IMediaPlayer getAudioMediaPlayer(IMediaPlayer player) {
            audioPlayer = player;
            framework.multiChannelMediaPlayer.players.put(MediaChannel.AUDIO, player);
            return player;
        }
    }
}
