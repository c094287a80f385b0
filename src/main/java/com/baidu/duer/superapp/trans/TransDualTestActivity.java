/*
 * Runs a test screen that feeds speech from one connected device into two translation clients,
 * each with its own language direction, and shows their results in two pairs of text boxes.
 * onCreate builds the views, creates the recorders and translators, and registers a PcmDualWriter
 * session with DeviceTransManager. It then asks the runtime device, if there is one, to provide
 * speech in the cached chat audio format. The writer gets audio through writeLeftAudio and
 * writeRightAudio, passes it to its recorders and, while recording, saves it to pcm files. The
 * leftActive and rightActive flags, set by the translators' listeners, decide whether a click
 * starts or stops and which label the button shows.
 */
package com.baidu.duer.superapp.trans;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.duer.dcs.api.recorder.PcmAudioRecorderImpl;
import com.baidu.duer.dcs.util.util.SavePcmDataUtil;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.superapp.core.dcs.audiorecord.BuiltInAudioRecorder;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.trans.session.BaseTransSession;

import com.orhanobut.logger.Logger;

/**
 * 同传测试Activity，单设备双路模拟两个设备实现双路语音同传
 */
public class TransDualTestActivity extends Activity implements View.OnClickListener {

    /**
     * The only clickable control; its label switches between start and stop as the two active
     * flags change.
     */
    private Button finishButton;
    private EditText transFinalText;
    private EditText historyText;
    private EditText transFinalText2;
    private EditText historyText2;

    /**
     * Reads from dcsRecorder when singleDevice is true, otherwise from leftRecorder.
     */
    private TransClient leftTranslator;
    private TransClient rightTranslator;

    private BuiltInAudioRecorder dcsRecorder;

    /**
     * Created only when singleDevice is false, so in single-device mode it stays null.
     */
    private PcmAudioRecorderImpl leftRecorder;
    private PcmAudioRecorderImpl rightRecorder;

    /**
     * Created by attachPcmWriter inside initTranslators. startTranslation, the right success
     * listener and onDestroy all dereference it, so initTranslators must run first.
     */
    private PcmDualWriter pcmWriter;
    /**
     * Nothing shown changes this, so the left path records from BuiltInAudioRecorder, the right
     * path is fed through the writer, and the device gets provideSpeech rather than
     * dualProvideSpeech.
     */
    private boolean singleDevice = true;
    /**
     * Keeps the previous left result so the next one can tell whether a FINAL marker ended the
     * last sentence.
     */
    private TransResult leftLastResult;
    private TransResult rightLastResult;

    /**
     * 第一路翻译配置
     */
    private TwsTransConfig leftConfig = new TwsTransConfig() {
        @Override
        public String getSourceLanguage() {
            // Left direction: current language CHINESE, target ENGLISH, in CHAT mode.
            return "CHAT";
        }

        @Override
        public String getTargetLanguage() {
            return "ENGLISH";
        }

        @Override
        public String getDefaultLanguage() {
            return "LEFT";
        }

        @Override
        public String getCurrentLanguage() {
            return "CHINESE";
        }

        @Override
        public boolean isMultiLanguage() {
            return false;
        }
    };

    /**
     * 第二路翻译配置
     */
    private TwsTransConfig rightConfig = new TwsTransConfig() {
        @Override
        public String getSourceLanguage() {
            // Right direction mirrors the left one: current language ENGLISH, target CHINESE.
            return "CHAT";
        }

        @Override
        public String getTargetLanguage() {
            return "CHINESE";
        }

        @Override
        public String getDefaultLanguage() {
            return "RIGHT";
        }

        @Override
        public String getCurrentLanguage() {
            return "ENGLISH";
        }

        @Override
        public boolean isMultiLanguage() {
            return false;
        }
    };


    /**
     * Registers the new writer with DeviceTransManager at once, so device audio reaches it right
     * away. Writes are dropped until startWriting sets recording.
     */
    private void attachPcmWriter(PcmAudioRecorderImpl left, PcmAudioRecorderImpl right) {
        pcmWriter = new PcmDualWriter();
        pcmWriter.leftRecorder = left;
        pcmWriter.rightRecorder = right;
        startDeviceTrans(pcmWriter);
    }


    private void initViews() {
        setContentView(R.layout.trans_dual_test_activity);
        finishButton = findViewById(R.id.btnFinish);
        finishButton.setOnClickListener(this);
        transFinalText = findViewById(R.id.etTransFinal);
        historyText = findViewById(R.id.etHistory);
        transFinalText2 = findViewById(R.id.etTransFinal2);
        historyText2 = findViewById(R.id.etHistory2);
    }

    /**
     * 开始翻译
     */
    private void startTranslation() {
        // Acts only when both paths are idle. It starts saving audio to new files and then calls
        // cancel on both translators.
        if (!leftActive && !rightActive) {
            pcmWriter.startWriting();
            leftTranslator.cancel();
            rightTranslator.cancel();
        }
    }

    /**
     * 结束翻译
     */
    private void stopTranslation() {
        // Only installs success listeners. The flags and the button label change later, when each
        // translator reports success.
        leftTranslator.setSucceedListener(new SucceedListener() {
            @Override
            public void onSucceed() {
                leftActive = false;
                if (!rightActive) {
                    finishButton.setText("开始翻译");
                }
            }
        });
        rightTranslator.setSucceedListener(new SucceedListener() {
            @Override
            public void onSucceed() {
                rightActive = false;
                if (!leftActive) {
                    finishButton.setText("开始翻译");
                }
                // The pcm files are closed only when the right translator reports success.
                pcmWriter.stopWriting();
            }
        });
    }


    public void initTranslators() {
        if (singleDevice) {
            // In single-device mode the left translator records through the built-in recorder, not
            // through the writer.
            dcsRecorder = new BuiltInAudioRecorder();
        } else {
            leftRecorder = new PcmAudioRecorderImpl();
        }
        rightRecorder = new PcmAudioRecorderImpl();
        // 关联第一路和第二路的Recorder与PcmWriter
        if (singleDevice) {
            // With a single device the writer's left slot gets rightRecorder and its right slot
            // gets null. writeLeftAudio then feeds rightTranslator, and data sent to
            // writeRightAudio is dropped.
            attachPcmWriter(rightRecorder, null);
        } else {
            attachPcmWriter(leftRecorder, rightRecorder);
        }
        leftTranslator = TransClient.create(singleDevice ? dcsRecorder : leftRecorder, leftConfig);
        leftTranslator.setTextListener(new MessageListener() {
            @Override
            public void onResult(String text) {
                // Any text other than IDLE marks the left path active; the label changes to stop
                // only once both paths are active. IDLE clears the flag and resets the label if
                // the right path is also idle.
                if (!text.equals("IDLE")) {
                    if (!leftActive) {
                        leftActive = true;
                        if (rightActive) {
                            finishButton.setText("停止翻译");
                        }
                    }
                } else if (text.equals("IDLE")) {
                    leftActive = false;
                    if (!rightActive) {
                        finishButton.setText("开始翻译");
                    }
                }
            }
        });
        leftTranslator.setResultListener(new TransResultListener() {
            @Override
            public void onResult(final TransResult transResult) {
                // post runs the update on the UI thread, where the views may be changed.
                historyText2.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the previous sourceText was FINAL (in any case), both boxes are
                        // cleared, so each finished sentence starts from empty.
                        if (leftLastResult != null && leftLastResult.sourceText.equalsIgnoreCase("FINAL")) {
                            transFinalText2.getEditableText().clear();
                            transFinalText2.setText("");
                            historyText2.getEditableText().clear();
                            historyText2.setText("");
                        }
                        // Left results go to the second pair of boxes: targetText into
                        // historyText2, sourceLang into transFinalText2. An empty field leaves the
                        // old text in place.
                        if (!TextUtils.isEmpty(transResult.targetText)) {
                            historyText2.setText(transResult.targetText);
                        }
                        if (!TextUtils.isEmpty(transResult.sourceLang)) {
                            transFinalText2.setText(transResult.sourceLang);
                        }
                        leftLastResult = transResult;
                    }
                });
            }
        });
        rightTranslator = TransClient.create(rightRecorder, rightConfig);
        rightTranslator.setTextListener(new MessageListener() {
            @Override
            public void onResult(String text) {
                // Same rule as the left text listener, with the roles of the two flags swapped.
                if (!text.equals("IDLE")) {
                    if (!rightActive) {
                        rightActive = true;
                        if (leftActive) {
                            finishButton.setText("停止翻译");
                        }
                    }
                } else if (text.equals("IDLE")) {
                    rightActive = false;
                    if (!leftActive) {
                        finishButton.setText("开始翻译");
                    }
                }
            }
        });
        rightTranslator.setResultListener(new TransResultListener() {
            @Override
            public void onResult(final TransResult transResult) {
                // Right results go to the first pair of boxes, using the same FINAL clearing rule
                // as the left path.
                transFinalText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (rightLastResult != null && rightLastResult.sourceText.equalsIgnoreCase("FINAL")) {
                            transFinalText.getEditableText().clear();
                            transFinalText.setText("");
                            historyText.getEditableText().clear();
                            historyText.setText("");
                        }
                        if (!TextUtils.isEmpty(transResult.targetText)) {
                            historyText.setText(transResult.targetText);
                        }
                        if (!TextUtils.isEmpty(transResult.sourceLang)) {
                            transFinalText.setText(transResult.sourceLang);
                        }
                        rightLastResult = transResult;
                    }
                });
            }
        });
    }

    /**
     * Written by the text and success listeners and read by onClick and by each other's listeners
     * to choose the button label.
     */
    private boolean leftActive;
    private boolean rightActive;

    @Override
    public void onClick(View v) {
        // One active path is enough to stop; start runs only when both paths are idle.
        if (leftActive || rightActive) {
            stopTranslation();
        } else {
            startTranslation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initTranslators();
        final String audioformatTransChat = AudioformatCache.getInstance().getAudioformatTransChat();
        // Without a runtime device no speech is requested, so no audio reaches the writer.
        if (DeviceManager.getInstance().getRuntimeDevice() != null) {
            if (!singleDevice) {
                DeviceManager.getInstance().getRuntimeDevice().getProvider().dualProvideSpeech(audioformatTransChat);
            } else {
                DeviceManager.getInstance().getRuntimeDevice().getProvider().provideSpeech(audioformatTransChat, "SCENE_TRANS_DIALOGUE");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The session is detached from DeviceTransManager first, then the files are closed and
        // both translators released.
        stopDeviceTrans();
        pcmWriter.stopWriting();
        leftTranslator.release();
        rightTranslator.release();
        if (DeviceManager.getInstance().getRuntimeDevice() != null) {
            DeviceManager.getInstance().getRuntimeDevice().getProvider().stopSpeech();
        }
    }

    /**
     * 关闭设备的同传功能
     */
    public void stopDeviceTrans() {
        // Clears the registered session and then stops device translation.
        DeviceTransManager.getInstance().clearTranslator();
        DeviceTransManager.getInstance().stopTranslation();
    }

    /**
     * 开启设备的同传功能
     */
    public void startDeviceTrans(BaseTransSession transSession) {
        // The session must be set before startTranslation so that the device's audio has a target.
        DeviceTransManager.getInstance().setTranslator(transSession);
        DeviceTransManager.getInstance().startTranslation();
    }

    /**
     * Session that takes the device's two audio paths, passes each to its recorder and mirrors it
     * to a pcm file. It always reports not idle. The file fields are guarded by this object's
     * lock.
     */
    private static class PcmDualWriter extends BaseTransSession {
        /**
         * 左路数据经writeLeftAudio、右路数据经writeRightAudio写入对应的Recorder，并保存为pcm文件
         */
        private SavePcmDataUtil leftFile;
        private SavePcmDataUtil rightFile;
        /**
         * volatile because the write methods read it without the lock, while startWriting and
         * stopWriting change it under the lock.
         */
        private volatile boolean recording;
        public PcmAudioRecorderImpl leftRecorder;
        public PcmAudioRecorderImpl rightRecorder;

        /**
         * Bytes passed on each path, used only for the once-a-second log. startWriting does not
         * reset them.
         */
        private long leftBytes;
        private long rightBytes;
        private long leftStartTime;
        private long rightStartTime;
        //上次log的时间
        private long leftLastLogTime;
        //上次log的时间
        private long rightLastLogTime;


        @Override
        public boolean isIdle() {
            return false;
        }

        @Override
        public void writeLeftAudio(byte[] data) {
            if (leftRecorder != null && recording) {
                leftBytes += data.length;
                // Logs at most once per second: whole seconds since startWriting and the average
                // bytes per second. For example, 64000 bytes after 2 seconds logs 32000.0.
                if ((System.currentTimeMillis() - leftLastLogTime) >= 1000) {
                    long totalTime = ((System.currentTimeMillis() - leftStartTime) / 1000);
                    float avgBytes = (float) leftBytes / totalTime;
                    Logger.t("TransDualTestActivity").d("第1路 总时间:  " + totalTime + "秒 平均数据:" + avgBytes + " byte");
                    leftLastLogTime = System.currentTimeMillis();
                }

                // The recorder gets the data first. The locked block then checks recording and
                // leftFile again, because stopWriting may have closed and nulled the file in
                // between.
                leftRecorder.writeData(data);
                synchronized (this) {
                    if (recording && leftFile != null) {
                        leftFile.write(data);
                    }
                }
            }
        }

        @Override
        public void writeRightAudio(byte[] data) {
            if (rightRecorder != null && recording) {
                rightBytes += data.length;
                if ((System.currentTimeMillis() - rightLastLogTime) >= 1000) {
                    long totalTime = ((System.currentTimeMillis() - rightStartTime) / 1000);
                    float avgBytes = (float) rightBytes / totalTime;
                    Logger.t("TransDualTestActivity").d("第2路 总时间: " + totalTime + "秒  平均数据:" + avgBytes + " byte");
                    rightLastLogTime = System.currentTimeMillis();
                }

                // Same order as the left path: recorder first, then a locked check before writing
                // to the file.
                rightRecorder.writeData(data);
                synchronized (this) {
                    if (recording && rightFile != null) {
                        rightFile.write(data);
                    }
                }
            }
        }

        /**
         * Calls stopWriting first so any earlier files are closed. The millisecond timestamp in
         * each name gives every session new files.
         */
        public synchronized void startWriting() {
            stopWriting();
            recording = true;
            leftFile = new SavePcmDataUtil("Left_audio" + System.currentTimeMillis() + ".pcm");
            rightFile = new SavePcmDataUtil("Right_audio" + System.currentTimeMillis() + ".pcm");
            rightLastLogTime = System.currentTimeMillis();
            leftLastLogTime=System.currentTimeMillis();
            leftStartTime = System.currentTimeMillis();
            rightStartTime = System.currentTimeMillis();
        }

        /**
         * Can be called more than once: the null checks skip files that are already closed.
         */
        public synchronized void stopWriting() {
            recording = false;
            if (leftFile != null) {
                leftFile.close();
                leftFile = null;
            }
            if (rightFile != null) {
                rightFile.close();
                rightFile = null;
            }
        }

        @Override
        public String getMode() {
            return null;
        }
    }
}
