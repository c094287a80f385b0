/*
 * Builds and wires the translation pipeline at construction. Recorder audio goes through
 * AudioInputProcessor to AsrInputAdapter and on to TransEngine, whose callbacks send TTS audio to
 * TtsPlayerManager and send results, text and progress levels to a TransRequest. Error codes from
 * the engine bypass TransRequest and reach the ValueListeners registered with addListener, always
 * on the main thread. Subclasses supply the TransService setters and reach the pipeline through
 * getTransController. release stops input, destroys the engine and releases the TTS player, in
 * that order.
 */
package com.baidu.duer.superapp.trans;

import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.superapp.trans.audio.TtsPlayerManager;
import com.baidu.duer.superapp.trans.audioinput.AsrInputAdapter;
import com.baidu.duer.superapp.trans.audioinput.AudioInputProcessor;
import com.baidu.duer.superapp.trans.link.TransEngine;
import com.baidu.duer.superapp.trans.link.event.TransCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class TransClient implements TransService {

    /**
     * Copy-on-write, so notifyListeners can iterate while addListener runs on another thread; each
     * loop sees a snapshot.
     */
    private List<ValueListener> listeners = new CopyOnWriteArrayList<>();
    private TwsTransConfig configProvider;
    private TransRequest transController;
    private TransEngine linkManager;//翻译链路管理类

    private AudioInputProcessor audioInputProcessor;
    private BaseAudioRecorder audioRecorder;
    private AsrInputAdapter audioInputSender;

    /**
     * Bound to the main looper when the client is built; used only to post listener notifications.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 构造方法
     *
     * @param audioRecorder   录音服务
     * @param configProvider  配置
     */
    public TransClient(BaseAudioRecorder audioRecorder, TwsTransConfig configProvider) {
        // Rejected early because setupComponents reads the config right away; audioRecorder is not
        // checked here.
        if (configProvider == null) {
            throw new IllegalArgumentException("TransClient constructor transConfigProvider is NULL");
        }
        this.configProvider = configProvider;
        this.audioRecorder = audioRecorder;
        // Runs from the base constructor, so the pipeline exists before any subclass constructor
        // body executes.
        this.setupComponents();
    }

    /**
     * 创建TransClient
     *
     * @param audioRecorder 录音服务
     * @param configProvider 配置
     * */
    public static TransClient create(BaseAudioRecorder audioRecorder, TwsTransConfig configProvider) {
        return new TransClientImpl(audioRecorder, configProvider);
    }

    private void notifyOnMainThread(final int code) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyListeners(code);
            }
        });
    }

    private void setupComponents() {
        linkManager = new TransEngine(configProvider);
        audioInputSender = new AsrInputAdapter(linkManager);
        audioInputProcessor = new AudioInputProcessor(audioRecorder);
        // The adapter must exist before this call, and the processor must exist before
        // TransRequest is built on it.
        audioInputProcessor.setStreamController(audioInputSender);
        audioInputProcessor.setAsrConfig(configProvider.getExtraParam());
        transController = new TransRequest(audioRecorder, audioInputProcessor);
        // transController is assigned on the line above, so these callbacks find it set.
        linkManager.setResultListener(new TransCallback() {
            @Override
            public void onTtsAudio(int index, byte[] bytes) {
                TtsPlayerManager.getInstance().write(index, bytes, configProvider.getDefaultLanguage());
            }

            @Override
            public void onResult(TransResult result) {
                if (transController != null) {
                    transController.dispatchResult(result);
                }
            }
        });
        linkManager.setTransCallback(new MessageListener() {
            @Override
            public void onResult(String s) {
                if (transController != null) {
                    transController.dispatchText(s);
                }
            }
        });

        linkManager.setErrorCallback(new ValueListener() {
            @Override
            public void onValueChanged(int i) {
                // Engine error codes go to the listeners added through addListener, by way of the
                // main thread.
                notifyOnMainThread(i);
            }
        });

        linkManager.setProgressListener(new LevelListener() {
            @Override
            public void onValueChanged(int level) {
                if (transController != null) {
                    transController.dispatchError(level);
                }
            }
        });
        TtsPlayerManager.getInstance().setMode(configProvider.getSourceLanguage());
    }

    private void notifyListeners(int code) {
        for (ValueListener l : listeners) {
            l.onValueChanged(code);
        }
    }

     private final void runOnMainThread(Runnable action) {
        // Runs the action inline when already on the main thread; otherwise it posts the action,
        // which then runs later in post order.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(action);
        } else {
            action.run();
        }
    }

    public void addListener(ValueListener listener) {
        // Skips a listener that is already present by equals, so adding the same one twice still
        // notifies it only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public TransRequest getTransController() {
        return transController;
    }

    @Override
    public void release() {
        audioInputProcessor.stopAndCleanup();
        linkManager.destroy();
        TtsPlayerManager.getInstance().release();
    }
}
