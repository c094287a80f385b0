/*
 * Runs a looped dialogue-translation test through one of two TransClient sessions. With the phone
 * source, PcmStreamer replays numbered .pcm files into tweRecorder for tweSession; with the
 * earphone source, device audio arrives through DialogueRecordListener into phoneRecorder for
 * phoneSession, and each round is a numbered device state change. The start button validates the
 * index ranges and runs the first round. Each later round begins one second after a session
 * reports "IDLE", through the shared handler and nextRoundTask. The run ends when the active
 * counter passes its end index, when a link check fails or when the end button is pressed. Ending
 * sets canExitDirectly, and any round still queued then returns at once.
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
import android.widget.RadioGroup;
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

public class GCTestDialogueActivity extends BaseTransActivity implements View.OnClickListener, PcmStreamer.Listener {
    private EditText transResultView;

    private EditText transSourceView;

    private Button startButton;

    private Button endButton;

    private EditText startIndexEdit;

    private EditText endIndexEdit;

    private TextView currentNumView;

    /**
     * Round counter for the earphone source: it runs from startIndex through endIndex inclusive
     * and is incremented after each round starts.
     */
    private int currentNum;

    private int startIndex;

    private int endIndex;

    private EditText transResultView2;

    private EditText transSourceView2;

    private EditText startIndexEdit2;

    private EditText endIndexEdit2;

    private RadioButton quietRadio;

    private RadioButton noiseRadio;

    private RadioGroup noiseRadioGroup;

    private RadioButton twsRadio;

    private RadioButton phoneRadio;

    private RadioGroup sourceRadioGroup;

    private TextView currentNumView2;

    private String audioDirectory;

    /**
     * loopStart..loopEnd is the inclusive range of file numbers the phone source replays;
     * currentFileIndex is the next file to start.
     */
    private int loopStart;

    private int loopEnd;

    private int currentFileIndex;

    /**
     * Chooses which branch runNextRound takes and which session stopRecognition arms; the source
     * radio group switches it.
     */
    private boolean isPhoneSource = true;


    /**
     * Built when the activity is constructed, so nextRoundTask runs on the main thread's looper.
     */
    private Handler handler = new Handler();

    /**
     * tweRecorder is filled by audioSender from files; phoneRecorder is filled by recordListener
     * with device audio. Each feeds the TransClient created on it.
     */
    private PcmAudioRecorderImpl tweRecorder;

    private PcmStreamer audioSender;

    private PcmAudioRecorderImpl phoneRecorder;

    private TransClient tweSession;

    private TransClient phoneSession;

    private DialogueRecordListener recordListener;

    /**
     * Config for the earphone-audio session; its default language "LEFT" is also the key passed to
     * LoggerManager.record.
     */
    private TwsTransConfig phoneLangConfig = new TwsTransConfig() {
        @Override
        public String getSourceLanguage() {
            return "DIALOGUE";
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
            return "LEFT";
        }
    };

    /**
     * Config for the file-replay session, with the current and target languages reversed relative
     * to phoneLangConfig.
     */
    private TwsTransConfig tweLangConfig = new TwsTransConfig() {
        @Override
        public String getSourceLanguage() {
            return "DIALOGUE";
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
            return null;
        }
    };

    /**
     * Previous result of each session; when its sourceText is "FINAL", the next result first
     * clears that session's two text fields.
     */
    private TransResult lastResult;

    private TransResult lastResult2;

    /**
     * Set from onFinish's force flag for the file in progress and reset when a round starts or the
     * run ends. While true, tweSession's error 20003 is neither toasted nor logged. It is volatile
     * so that a write on one thread is seen by listeners on another.
     */
    private volatile boolean fileDone;

    /**
     * Kept as one instance so removeCallbacks can drop a pending round before a new one is posted,
     * which keeps at most one round queued.
     */
    private Runnable nextRoundTask = new Runnable() {
        @Override
        public void run() {
            runNextRound();
        }
    };

    /**
     * Example: with audioDirectory ".../quiet/" and currentFileIndex 7 this gives
     * ".../quiet/7.pcm". An index past loopEnd is first reset to loopStart.
     */
    private String getCurrentFilePath() {
        if (currentFileIndex > loopEnd) {
            currentFileIndex = loopStart;
        }
        return audioDirectory + currentFileIndex + ".pcm";
    }

    /**
     * Must run after bindViews, since the result listeners post to the bound views. TTS playback
     * is turned off for the whole test.
     */
    private void setupRecognizers() {
        TransClient client;
        TtsPlayerManager.getInstance().setEnabled(false);
        String dialogue = AudioformatCache.getInstance().getAudioformatTransDialogue();
        // The dialogue audio format picks both whether a LoggerManager record is made and which
        // recorder class captures device audio.
        if (!dialogue.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
            LoggerManager.getInstance().record(phoneLangConfig.getDefaultLanguage(), currentNum);
        }
        if (dialogue.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
            phoneRecorder = new PcmAudioRecorderImpl();
        } else {
            phoneRecorder = new BeamAudioRecorderImpl();
        }
        // The listener wraps phoneRecorder; registering it with DeviceTransManager is what routes
        // device audio into phoneSession.
        recordListener = new DialogueRecordListener(phoneRecorder);
        phoneSession = TransClient.create(phoneRecorder, phoneLangConfig);
        phoneSession.setTextListener(new MessageListener() {
            @Override
            public void onResult(String result) {
                // "IDLE" marks the end of a recognition. Device speech is stopped, and any queued
                // round is replaced by one due 1000 ms later.
                if (result.equals("IDLE")) {
                    if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                        DeviceManager.getInstance().getRuntimeDevice().getProvider().stopSpeech();
                    }
                    handler.removeCallbacks(nextRoundTask);
                    handler.postDelayed(nextRoundTask, 1000);
                }
            }
        });
        registerRecordListener(recordListener);
        phoneSession.setResultListener(new TransResultListener() {
            @Override
            public void onResult(final TransResult transResult) {
                // Results are applied inside View.post, so the text fields are only touched on the
                // UI thread.
                transResultView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (lastResult != null && lastResult.sourceText.equalsIgnoreCase("FINAL")) {
                            transResultView.getEditableText().clear();
                            transResultView.setText("");
                            transSourceView.getEditableText().clear();
                            transSourceView.setText("");
                        }
                        // Empty fields in a result leave the current text as it is, so a partial
                        // result does not wipe what is shown.
                        if (!TextUtils.isEmpty(transResult.targetText)) {
                            transSourceView.setText(transResult.targetText);
                        }
                        if (!TextUtils.isEmpty(transResult.sourceLang)) {
                            transResultView.setText(transResult.sourceLang);
                        }
                        lastResult = transResult;
                    }
                });
            }
        });

        // Error codes from the earphone session are toasted and logged with the current round
        // number.
        phoneSession.addListener(new ValueListener() {
            @Override
            public void onValueChanged(int error) {
                AndroidUtils.showToast(GCTestDialogueActivity.this, "error:" + error);
                Log.e("QA_TEST", "Mode: Dialogue " + " link:" + "耳机链路" + " FileIndex:" + currentNum + " ASR ErrorCode:" + error);
            }
        });
        // The activity is the streamer's listener, so onStart and onFinish receive each file's
        // progress.
        audioSender = new PcmStreamer(this);
        tweRecorder = new PcmAudioRecorderImpl();
        audioSender.setRecorder(tweRecorder);
        client = tweSession = TransClient.create(tweRecorder, tweLangConfig);

        client.setTextListener(new MessageListener() {
            @Override
            public void onResult(String result) {
                if (result.equals("IDLE")) {
                    handler.removeCallbacks(nextRoundTask);
                    handler.postDelayed(nextRoundTask, 1000);
                }
            }
        });
        tweSession.setResultListener(new TransResultListener() {
            @Override
            public void onResult(final TransResult transResult) {
                transResultView2.post(new Runnable() {
                    @Override
                    public void run() {
                        if (lastResult2 != null && lastResult2.sourceText.equalsIgnoreCase("FINAL")) {
                            transResultView2.getEditableText().clear();
                            transResultView2.setText("");
                            transSourceView2.getEditableText().clear();
                            transSourceView2.setText("");
                        }
                        if (!TextUtils.isEmpty(transResult.targetText)) {
                            transSourceView2.setText(transResult.targetText);
                        }
                        if (!TextUtils.isEmpty(transResult.sourceLang)) {
                            transResultView2.setText(transResult.sourceLang);
                        }
                        lastResult2 = transResult;
                    }
                });
            }
        });

        tweSession.addListener(new ValueListener() {
            @Override
            public void onValueChanged(int error) {
                // Error 20003 is ignored only after onFinish has set fileDone for the current
                // file. Any other code, or 20003 before that, is toasted and logged with the file
                // index.
                if (error == 20003 && fileDone){
                    return;
                }
                AndroidUtils.showToast(GCTestDialogueActivity.this, "error:" + error);
                Log.e("QA_TEST", "Mode: Dialogue " + " link:" + "手机链路" + " FileIndex:" + currentFileIndex + " ASR ErrorCode:" + error);
            }
        });
    }

    private void bindViews() {
        transResultView = findViewById(TransViewIds.transResult);
        transSourceView = findViewById(TransViewIds.transSource);
        startButton = findViewById(TransViewIds.transStart);
        endButton = findViewById(TransViewIds.transEnd);
        startIndexEdit = findViewById(TransViewIds.startIndex);
        endIndexEdit = findViewById(TransViewIds.endIndex);
        currentNumView = findViewById(TransViewIds.currentNum);

        transResultView2 = findViewById(TransViewIds.transResult2);
        transSourceView2 = findViewById(TransViewIds.transSource2);
        startIndexEdit2 = findViewById(TransViewIds.startIndex2);
        endIndexEdit2 = findViewById(TransViewIds.endIndex2);
        currentNumView2 = findViewById(TransViewIds.currentNum2);

        quietRadio = findViewById(TransViewIds.radio_quite);
        noiseRadio = findViewById(TransViewIds.radio_noise);
        noiseRadioGroup = findViewById(TransViewIds.radioGroup);
        // Only the quiet and noise ids change audioDirectory; onCreate sets quiet as the starting
        // value.
        noiseRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == TransViewIds.radio_quite) {
                    audioDirectory = "/sdcard/TwsTest/dialogue/quiet/";
                } else if (i == TransViewIds.radio_noise) {
                    audioDirectory = "/sdcard/TwsTest/dialogue/noise/";
                }
            }
        });

        twsRadio = findViewById(TransViewIds.source_tws);
        phoneRadio = findViewById(TransViewIds.source_phone);
        sourceRadioGroup = findViewById(TransViewIds.source_radioGroup);
        // Picking the earphone source first checks the DMA link, and checkAndConnectSource may
        // check the phone radio again. Picking the phone source just updates the views.
        sourceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == TransViewIds.source_tws) {
                    isPhoneSource = false;
                    checkAndConnectSource();
                } else if (i == TransViewIds.source_phone) {
                    isPhoneSource = true;
                    updateSourceViews();
                }
            }
        });
        startButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
    }

    /**
     * Each call starts at most one round and advances its counter. A failed bound or link check
     * ends the run through releaseResources instead.
     */
    private void runNextRound() {
        if (canExitDirectly) {
            return;
        }
        // Phone source: once currentFileIndex passes loopEnd, the run ends. Example: with
        // loopStart 1 and loopEnd 3, files 1, 2 and 3 play, and the fourth call releases.
        if (isPhoneSource) {
            if (currentFileIndex > loopEnd) {
                releaseResources();
                return;
            }
            // Any recognition still running is cancelled before the next file is streamed into the
            // recorder.
            tweSession.cancel();
            audioSender.startReading(getCurrentFilePath());
            updateFileIndexView();
            // The index is incremented after streaming starts, which is why onFinish matches
            // against currentFileIndex - 1.
            currentFileIndex++;
            fileDone = false;
        } else {
            // Earphone source: with startIndex 3 and endIndex 5, rounds 3, 4 and 5 run, and the
            // call with currentNum 6 ends the run.
            if (currentNum > endIndex) {
                releaseResources();
                ToastUtil.showBottomToast(this, "测试完毕");
                Log.e("QA_TEST", "Mode: Dialogue " + " 测试完毕");
                return;
            }

            // Both the A2DP and the DMA link must still be up before each round, or the run ends
            // with a toast and a log.
            if (!isTransActive()) {
                releaseResources();
                ToastUtil.showBottomToast(this, "A2dp 连接异常，请检查");
                Log.e("QA_TEST", "Mode: Dialogue " + " A2dp 连接异常，请检查");
                return;
            }

            if (!isTransConnected()) {
                releaseResources();
                ToastUtil.showBottomToast(this, "Dma 连接异常，请检查");
                Log.e("QA_TEST", "Mode: Dialogue " + " Dma 连接异常，请检查");
                return;
            }

            String dialogue = AudioformatCache.getInstance().getAudioformatTransDialogue();
            // The device is told to play round currentNum in the current dialogue format; the
            // "IDLE" text event then schedules the following round.
            if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                DeviceManager.getInstance().getRuntimeDevice().getProvider().onStateChanged(currentNum, 1, dialogue);
            }
            phoneSession.cancel();
            if (!dialogue.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
                LoggerManager.getInstance().record(phoneLangConfig.getDefaultLanguage(), currentNum);
            }
            updateCurrentNumView();
            currentNum++;
        }
    }

    /**
     * Rather than cutting off at once, the active session gets a succeed listener that stops
     * device speech or the file recorder after its next success. Any queued round is removed.
     */
    private void stopRecognition() {
        if (!isPhoneSource) {
            phoneSession.setSucceedListener(new SucceedListener() {
                @Override
                public void onSucceed() {
                    if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                        DeviceManager.getInstance().getRuntimeDevice().getProvider().stopSpeech();
                    }
                }
            });
        } else {
            tweSession.setSucceedListener(new SucceedListener() {
                @Override
                public void onSucceed() {
                    if (audioSender != null) {
                        tweRecorder.stopRecord();
                    }
                }
            });
        }
        handler.removeCallbacks(nextRoundTask);
    }

    /**
     * The earphone source needs the earbuds' DMA link; then the wait dialog registers this page with
     * DeviceTransManager, which starts translation (and learns the A2DP state every round checks),
     * so device audio reaches recordListener. Without the link the phone source is chosen again.
     */
    private void checkAndConnectSource() {
        if (!isTransConnected()) {
            ToastUtil.showBottomToast(this, "Dma 连接异常，请检查");
            phoneRadio.setChecked(true);
            return;
        }
        showWaitDialog();
        updateSourceViews();
    }

    /**
     * The quiet/noise choice only picks the file directory, so it is shown for the phone source;
     * leaving the earphone source ends its DeviceTransManager registration.
     */
    private void updateSourceViews() {
        if (isPhoneSource) {
            dismissWaitDialog();
        }
        findViewById(TransViewIds.choose_scene_layout).setVisibility(isPhoneSource ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the file index before the increment in runNextRound, so the displayed value is the
     * file just started.
     */
    private void updateFileIndexView() {
        currentNumView2.setText("" + currentFileIndex);
    }

    @Override
    public void onDmaStateChanged(ConnectionState managerState) {

    }

    @Override
    public void onA2dpStateChanged(boolean isConnected) {

    }

    private void updateCurrentNumView() {
        currentNumView.setText("" + currentNum);
    }

    /**
     * Clears the translator set by registerRecordListener, so DeviceTransManager stops routing
     * device audio here.
     */
    public void stopDeviceTrans() {
        DeviceTransManager.getInstance().clearTranslator();
    }

    public void registerRecordListener(BaseTransSession session) {
        DeviceTransManager.getInstance().setTranslator(session);
    }

    @Override
    protected boolean useTransparentStatus() {
        return false;
    }

    @Override
    protected boolean shouldShowWaitDialog() {
        return false;
    }

    @Override
    public void onStart(String path) {

    }

    /**
     * fileDone takes force only when path matches audioDirectory + (currentFileIndex - 1), the file
     * runNextRound started last (it increments the index right after). Other paths leave it
     * unchanged.
     */
    @Override
    public void onFinish(String path, boolean force) {
        String filePath = audioDirectory + (currentFileIndex - 1) + ".pcm";
        if (path.equalsIgnoreCase(filePath)) {
            fileDone = force;
        }
    }

    /**
     * Bridges DeviceTransManager's audio callbacks to a recorder. Only left-channel audio is
     * forwarded, and isIdle returning false marks the session as always busy.
     */
    private static class DialogueRecordListener extends BaseTransSession {
        public PcmAudioRecorderImpl recorder;

        @Override
        public void writeLeftAudio(byte[] buf) {
            recorder.writeData(buf);
        }


        @Override
        public String getMode() {
            return "DIALOGUE";
        }

        @Override
        public boolean isIdle() {
            return false;
        }

        public DialogueRecordListener(PcmAudioRecorderImpl recorder) {
            this.recorder = recorder;
        }
    }

    /**
     * Unlocks the inputs and swaps the buttons back. canExitDirectly turns any round still queued
     * in the handler into a no-op.
     */
    @Override
    protected void releaseResources() {
        startIndexEdit.setEnabled(true);
        endIndexEdit.setEnabled(true);
        startIndexEdit2.setEnabled(true);
        endIndexEdit2.setEnabled(true);
        twsRadio.setEnabled(true);
        phoneRadio.setEnabled(true);
        startButton.setVisibility(View.VISIBLE);
        endButton.setVisibility(View.GONE);
        canExitDirectly = true;
        // Reset so a stale finish from this run cannot hide error 20003 in the next run.
        fileDone = false;
        stopRecognition();
    }

    /**
     * Listener registration and view binding come before setupRecognizers. The quiet directory is
     * the default until the scene radio changes it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TransLayouts.trans_test_dialogue_activity);
        DeviceTransManager.getInstance().addListener(this);
        bindViews();
        setupRecognizers();
        audioDirectory = "/sdcard/TwsTest/dialogue/quiet/";
    }


    /**
     * Releases the streamer and both sessions, then drops the device audio route and this page's
     * DeviceTransManager listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioSender != null) {
            audioSender.release();
        }
        if (phoneSession != null) {
            phoneSession.release();
        }
        if (tweSession != null) {
            tweSession.release();
        }
        stopDeviceTrans();
        DeviceTransManager.getInstance().removeListener(this);
        LoggerManager.getInstance().clear();
    }

    /**
     * Record permission is requested on every resume; only a failure is reported, as a toast.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DeviceTransManager.getInstance().requestRecordPermission(this, new DeviceTransManager.PermissionCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(String message) {
                ToastUtil.showBottomToast(GCTestDialogueActivity.this, message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            String start = startIndexEdit.getText().toString();
            String end = endIndexEdit.getText().toString();

            String startFile = startIndexEdit2.getText().toString();
            String endFile = endIndexEdit2.getText().toString();
            // All four fields must be non-empty; an empty one shows the input-error toast and
            // nothing starts.
            if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end) || TextUtils.isEmpty(startFile) || TextUtils.isEmpty(endFile)) {
                AndroidUtils.showToast(this, "参数输入错误");
                return;
            }
            // A non-numeric entry such as "abc" makes Integer.valueOf throw. The catch shows the
            // same toast, and the run is not started.
            try {
                startIndex = Integer.valueOf(start);
                endIndex = Integer.valueOf(end);
                loopStart = Integer.valueOf(startFile);
                loopEnd = Integer.valueOf(endFile);
            } catch (Exception e) {
                e.printStackTrace();
                AndroidUtils.showToast(this, "参数输入错误");
                return;
            }
            // Reversed ranges are rejected; equal bounds such as 5..5 give a single round.
            if (loopStart > loopEnd || startIndex > endIndex) {
                AndroidUtils.showToast(this, "参数输入错误");
                return;
            }
            startIndexEdit.setEnabled(false);
            endIndexEdit.setEnabled(false);
            // Both counters are reset to the start of their ranges on each start, so a new run
            // never resumes where the last one stopped.
            currentNum = startIndex;

            startIndexEdit2.setEnabled(false);
            endIndexEdit2.setEnabled(false);
            quietRadio.setEnabled(false);
            noiseRadio.setEnabled(false);

            twsRadio.setEnabled(false);
            phoneRadio.setEnabled(false);
            currentFileIndex = loopStart;

            endButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            // canExitDirectly must be cleared before runNextRound, or the first round would return
            // at once.
            canExitDirectly = false;
            runNextRound();
        } else if (v == endButton) {
            releaseResources();
        }
    }
}
