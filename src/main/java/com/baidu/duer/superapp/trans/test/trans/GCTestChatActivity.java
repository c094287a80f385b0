/*
 * Test screen that runs two chat translation sessions side by side: the left one has Chinese as
 * its current language and English as its target, and the right one the reverse. Each session
 * reads from its own recorder, and `ChatAudioWriter`, registered with `DeviceTransManager`, writes
 * left and right audio into those recorders. The user enters a start and end index. Each round
 * tells the device provider the index, cancels both sessions, logs the index and advances it. When
 * both sessions report IDLE, the next round is posted two seconds later. Runs stop once the index
 * passes the end or End is pressed. Each side's text views are cleared when the previous result's
 * sourceText was "FINAL".
 */
package com.baidu.duer.superapp.trans.test.trans;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.duer.dcs.api.recorder.PcmAudioRecorderImpl;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.util.ToastUtil;
import com.baidu.duer.superapp.trans.DeviceTransManager;
import com.baidu.duer.superapp.trans.MessageListener;
import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.TransClient;
import com.baidu.duer.superapp.trans.TransLayouts;
import com.baidu.duer.superapp.trans.TransResult;
import com.baidu.duer.superapp.trans.TransResultListener;
import com.baidu.duer.superapp.trans.TransViewIds;
import com.baidu.duer.superapp.trans.TwsTransConfig;
import com.baidu.duer.superapp.trans.ValueListener;
import com.baidu.duer.superapp.trans.audio.TtsPlayerManager;
import com.baidu.duer.superapp.trans.audioinput.BeamAudioRecorderImpl;
import com.baidu.duer.superapp.trans.debug.LoggerManager;
import com.baidu.duer.superapp.trans.session.BaseTransSession;
import com.baidu.duer.superapp.utils.AndroidUtils;

public class GCTestChatActivity extends BaseTransActivity implements View.OnClickListener {

    private ChatAudioWriter chatWriter;

    private EditText leftResultView, leftSourceView;
    private EditText rightResultView, rightSourceView;
    private TextView indexLabel, indexLabel2;
    private EditText startIndexInput, endIndexInput;
    private Button startButton, endButton;
    private RadioButton quietRadio, noiseRadio;

    /**
     * Created on the thread that builds the activity and used only to schedule `nextRound`;
     * `onDestroy` removes any pending post.
     */
    private Handler handler = new Handler();
    /**
     * `currentIndex` is the number of the next round to run; `startNextRound` increments it after
     * updating the labels.
     */
    private int startIndex, currentIndex, endIndex;
    private TransClient leftSession, rightSession;
    private PcmAudioRecorderImpl leftRecorder, rightRecorder;
    /**
     * Set from the IDLE callbacks and reset at the start of each round; the next round is
     * scheduled only once both are true.
     */
    private volatile boolean leftIdle, rightIdle;
    /**
     * Read once in `setupRecognizers`; it picks the recorder type and whether `LoggerManager`
     * records indexes.
     */
    private String audioFormat;
    /**
     * The previous result on each side, used to decide whether the views should be cleared before
     * showing a new result.
     */
    private TransResult lastLeftResult, lastRightResult;

    /**
     * Left side: chat mode, current language Chinese, target English. "LEFT" serves as its logger
     * key.
     */
    private TwsTransConfig leftSettings = new TwsTransConfig() {
        @Override
        public String getSourceLanguage() {
            return "CHAT";
        }

        @Override
        public String getTargetLanguage() {
            return "ENGLISH";
        }

        @Override
        public boolean isMultiLanguage() {
            return false;
        }

        @Override
        public String getCurrentLanguage() {
            return "CHINESE";
        }

        @Override
        public String getDefaultLanguage() {
            return "LEFT";
        }
    };
    /**
     * Right side: mirror of the left, current language English, target Chinese, with "RIGHT" as
     * its logger key.
     */
    private TwsTransConfig rightSettings = new TwsTransConfig() {
        @Override
        public String getSourceLanguage() {
            return "CHAT";
        }

        @Override
        public String getTargetLanguage() {
            return "CHINESE";
        }

        @Override
        public boolean isMultiLanguage() {
            return false;
        }

        @Override
        public String getCurrentLanguage() {
            return "ENGLISH";
        }

        @Override
        public String getDefaultLanguage() {
            return "RIGHT";
        }
    };


    /**
     * Kept as a single field so the same instance can be removed before each re-post and in
     * `onDestroy`.
     */
    private Runnable nextRound = new Runnable() {
        @Override
        public void run() {
            startNextRound();
        }
    };

    /**
     * Sink that routes left-channel audio to the left recorder and right-channel audio to the
     * right one. It always reports chat mode and never idle.
     */
    private static class ChatAudioWriter extends BaseTransSession {

        public PcmAudioRecorderImpl leftRecorder;
        public PcmAudioRecorderImpl rightRecorder;

        public ChatAudioWriter(PcmAudioRecorderImpl leftRecorder, PcmAudioRecorderImpl rightRecorder) {
            this.leftRecorder = leftRecorder;
            this.rightRecorder = rightRecorder;
        }

        @Override
        public void writeLeftAudio(byte[] data) {
            this.leftRecorder.writeData(data);
        }

        @Override
        public void writeRightAudio(byte[] data) {
            this.rightRecorder.writeData(data);
        }

        @Override
        public String getMode() {
            return "CHAT";
        }

        @Override
        public boolean isIdle() {
            return false;
        }
    }


    private void setupRecognizers() {
        // TTS playback is switched off for the whole test.
        TtsPlayerManager.getInstance().setEnabled(false);
        audioFormat = AudioformatCache.getInstance().getAudioformatTransChat();
        // Runs from `onCreate`, before any start, so `currentIndex` is still 0 when it is recorded
        // here.
        if (!audioFormat.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
            LoggerManager.getInstance().record(leftSettings.getDefaultLanguage(), currentIndex);
            LoggerManager.getInstance().record(rightSettings.getDefaultLanguage(), currentIndex);
        }

        // The Opus format uses the plain PCM recorder; any other format uses the beam recorder.
        // The same rule applies to the right side.
        if (audioFormat.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS"))
            leftRecorder = new PcmAudioRecorderImpl();
        else
            leftRecorder = new BeamAudioRecorderImpl();
        leftSession = TransClient.create(leftRecorder, leftSettings);

        leftSession.setTextListener(new MessageListener() {
            @Override
            public void onResult(String value) {
                // On IDLE, `stopSpeechSessions` is called, this side is marked idle, and a round
                // is scheduled only if the other side is already idle. Removing the callback first
                // keeps two IDLE reports from queueing two rounds.
                if (value.equals("IDLE")) {
                    GCTestChatActivity.this.stopSpeechSessions();
                    leftIdle = true;
                    if (rightIdle) {
                        handler.removeCallbacks(nextRound);
                        handler.postDelayed(nextRound, 2000L);
                    }
                }
            }
        });

        leftSession.setResultListener(new TransResultListener() {
            @Override
            public void onResult(final TransResult result) {
                // Posted to the view so the UI is updated on its thread, whichever thread delivers
                // the result.
                leftResultView.post(new Runnable() {
                    @Override
                    public void run() {
                        // When the previous result was FINAL, both views are cleared so a new
                        // utterance starts blank.
                        if (lastLeftResult != null) {
                            if (lastLeftResult.sourceText.equalsIgnoreCase("FINAL")) {
                                leftResultView.getEditableText().clear();
                                leftResultView.setText("");
                                leftSourceView.getEditableText().clear();
                                leftSourceView.setText("");
                            }
                        }
                        // `targetText` fills the source view and `sourceLang` fills the result
                        // view; an empty field leaves the previous text in place.
                        if (!TextUtils.isEmpty(result.targetText)) {
                            leftSourceView.setText(result.targetText);
                        }
                        if (!TextUtils.isEmpty(result.sourceLang)) {
                            leftResultView.setText(result.sourceLang);
                        }
                        lastLeftResult = result;
                    }
                });
            }
        });
        // The reported status is treated as an error code and shown in a toast and in the log.
        leftSession.addListener(new ValueListener() {
            @Override
            public void onValueChanged(int status) {
                AndroidUtils.showToast(GCTestChatActivity.this, "error:" + status);
                Log.e("QA_TEST", "Mode: CHAT Left ASR ErrorCode:" + status);
            }
        });

        if (audioFormat.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS"))
            rightRecorder = new PcmAudioRecorderImpl();
        else
            rightRecorder = new BeamAudioRecorderImpl();
        rightSession = TransClient.create(rightRecorder, rightSettings);

        rightSession.setTextListener(new MessageListener() {
            @Override
            public void onResult(String value) {
                if (value.equals("IDLE")) {
                    GCTestChatActivity.this.stopSpeechSessions();
                    rightIdle = true;
                    if (leftIdle) {
                        handler.removeCallbacks(nextRound);
                        handler.postDelayed(nextRound, 2000L);
                    }
                }
            }
        });
        rightSession.setResultListener(new TransResultListener() {
            @Override
            public void onResult(final TransResult result) {
                rightResultView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (lastRightResult != null) {
                            if (lastRightResult.sourceText.equalsIgnoreCase("FINAL")) {
                                rightResultView.getEditableText().clear();
                                rightResultView.setText("");
                                rightSourceView.getEditableText().clear();
                                rightSourceView.setText("");
                            }
                        }
                        if (!TextUtils.isEmpty(result.targetText)) {
                            rightSourceView.setText(result.targetText);
                        }
                        if (!TextUtils.isEmpty(result.sourceLang)) {
                            rightResultView.setText(result.sourceLang);
                        }
                        lastRightResult = result;
                    }
                });
            }
        });
        rightSession.addListener(new ValueListener() {
            @Override
            public void onValueChanged(int status) {
                AndroidUtils.showToast(GCTestChatActivity.this, "error:" + status);
                Log.e("QA_TEST", "Mode: CHAT ASR Right ErrorCode:" + status);
            }
        });
        // Built only after both recorders exist, because the writer keeps their references.
        chatWriter = new ChatAudioWriter(leftRecorder, rightRecorder);
        registerSink(chatWriter);
    }

    /**
     * Uses the second panel's start and end inputs as the index range and labels the number titles
     * for the left and right ears. It also hides the number, source and scene-choice layouts.
     */
    private void bindViews() {
        leftResultView = findViewById(TransViewIds.transResult);
        leftSourceView = findViewById(TransViewIds.transSource);
        startButton = findViewById(TransViewIds.transStart);
        endButton = findViewById(TransViewIds.transEnd);
        indexLabel = findViewById(TransViewIds.currentNum);

        rightResultView = findViewById(TransViewIds.transResult2);
        rightSourceView = findViewById(TransViewIds.transSource2);
        startIndexInput = findViewById(TransViewIds.startIndex2);
        endIndexInput = findViewById(TransViewIds.endIndex2);
        indexLabel2 = findViewById(TransViewIds.currentNum2);

        TextView startTitle2 = findViewById(TransViewIds.startTitle2);
        startTitle2.setText("编号：");

        View numerLayout = findViewById(TransViewIds.numer_layout);
        numerLayout.setVisibility(View.GONE);

        TextView original1 = findViewById(TransViewIds.numer_title);
        original1.setText("左耳原文");
        TextView original2 = findViewById(TransViewIds.numer_title2);
        original2.setText("右耳原文");

        View sourceLayout = findViewById(TransViewIds.source_layout);
        sourceLayout.setVisibility(View.GONE);

        View chooseSceneLayout = findViewById(TransViewIds.choose_scene_layout);
        chooseSceneLayout.setVisibility(View.GONE);

        startButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
        quietRadio = findViewById(TransViewIds.radio_quite);
        noiseRadio = findViewById(TransViewIds.radio_noise);
    }

    /**
     * Runs one round. Example: start 3 and end 5 run rounds 3, 4 and 5; when `currentIndex`
     * reaches 6, resources are released instead.
     */
    private void startNextRound() {
        if (canExitDirectly) {
            return;
        }
        // Compares before incrementing, so the round equal to `endIndex` still runs.
        if (currentIndex > endIndex) {
            releaseResources();
            return;
        }
        String format = AudioformatCache.getInstance().getAudioformatTransChat();
        // Without a connected runtime device, only the local sessions are reset.
        if (DeviceManager.getInstance().getRuntimeDevice() != null) {
            DeviceManager.getInstance().getRuntimeDevice().getProvider()
                    .onStateChanged(currentIndex, 2, format);
        }

        leftSession.cancel();
        rightSession.cancel();
        if (!audioFormat.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
            LoggerManager.getInstance().record(leftSettings.getDefaultLanguage(), currentIndex);
            LoggerManager.getInstance().record(rightSettings.getDefaultLanguage(), currentIndex);
        }
        // The labels show this round's number, before the increment below.
        updateIndexLabels();
        currentIndex++;
        // Both flags are cleared so the next round waits for two fresh IDLE reports.
        leftIdle = false;
        rightIdle = false;
    }


    /**
     * Does not stop anything itself; it installs listeners that stop device speech when either
     * session later reports success. It is called on every IDLE and on release.
     */
    private void stopSpeechSessions() {
        leftSession.setSucceedListener(new SucceedListener() {
            @Override
            public void onSucceed() {
                if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                    DeviceManager.getInstance().getRuntimeDevice().getProvider().stopSpeech();
                }
            }
        });
        rightSession.setSucceedListener(new SucceedListener() {
            @Override
            public void onSucceed() {
                if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                    DeviceManager.getInstance().getRuntimeDevice().getProvider().stopSpeech();
                }
            }
        });
    }

    private void updateIndexLabels() {
        String idx = "" + currentIndex;
        indexLabel.setText(idx);
        indexLabel2.setText(idx);
    }

    public void detachTransManager() {
        DeviceTransManager.getInstance().clearTranslator();
    }

    /**
     * Makes `DeviceTransManager` deliver audio to the given sink.
     */
    public void registerSink(BaseTransSession sink) {
        DeviceTransManager.getInstance().setTranslator(sink);
    }

    @Override
    protected boolean useTransparentStatus() {
        return false;
    }

    @Override
    protected boolean shouldShowWaitDialog() {
        return true;
    }

    @Override
    public void onDmaStateChanged(ConnectionState p1) {}

    @Override
    public void onA2dpStateChanged(boolean p1) {}

    @Override
    protected void releaseResources() {
        // A second call returns early, so pressing End after the range ends has no effect.
        if (canExitDirectly) {
            return;
        }
        startIndexInput.setEnabled(true);
        endIndexInput.setEnabled(true);
        quietRadio.setEnabled(true);
        noiseRadio.setEnabled(true);
        startButton.setVisibility(View.VISIBLE);
        endButton.setVisibility(View.GONE);

        // Setting `canExitDirectly` makes any `nextRound` still pending return immediately.
        canExitDirectly = true;
        stopSpeechSessions();
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            String startInput = startIndexInput.getText().toString();
            String endInput = endIndexInput.getText().toString();

            // Empty input, non-integer or overflowing input, and a start greater than the end are
            // all rejected with a toast.
            if (TextUtils.isEmpty(startInput) || TextUtils.isEmpty(endInput)) {
                AndroidUtils.showToast(this, "参数输入错误");
                return;
            }

            try {
                startIndex = Integer.valueOf(startInput);
                endIndex = Integer.valueOf(endInput);
            } catch (Exception e) {
                e.printStackTrace();
                AndroidUtils.showToast(this, "参数输入错误");
                return;
            }

            if (startIndex > endIndex) {
                AndroidUtils.showToast(this, "参数输入错误");
                return;
            }

            // Inputs and radios are locked and the first round runs at once, with no two-second
            // delay.
            currentIndex = startIndex;
            startIndexInput.setEnabled(false);
            endIndexInput.setEnabled(false);
            endButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            quietRadio.setEnabled(false);
            noiseRadio.setEnabled(false);
            // Must be cleared or `startNextRound` would return without doing anything.
            canExitDirectly = false;

            startNextRound();
        } else if (v == endButton) {
            releaseResources();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before views are bound, and views must exist before their
        // listeners can use them.
        setContentView(TransLayouts.trans_test_dialogue_activity);
        DeviceTransManager.getInstance().addListener(this);
        bindViews();
        setupRecognizers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null checks cover the case where setup did not finish creating the sessions.
        if (leftSession != null)
            leftSession.release();
        if (rightSession != null)
            rightSession.release();
        detachTransManager();
        DeviceTransManager.getInstance().removeListener(this);
        // Drops a scheduled round so it cannot run after the activity is destroyed.
        handler.removeCallbacks(nextRound);
        LoggerManager.getInstance().clear();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Record permission is requested on every resume; a failure is shown as a toast and
        // success needs no action.
        DeviceTransManager.getInstance().requestRecordPermission(this, new DeviceTransManager.PermissionCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(String error) {
                ToastUtil.showBottomToast(GCTestChatActivity.this, error);
            }
        });
    }
}
