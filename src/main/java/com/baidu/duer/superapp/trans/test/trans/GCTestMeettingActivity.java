/*
 * Streams a chosen range of numbered local PCM files, one after another, through a meeting-mode
 * translation session, and shows each recognized source text and its translation. The start button
 * checks the index range, locks the controls and calls translateNext. translateNext cancels the
 * session, has PcmStreamer read the file savePath + index + ".pcm", and then moves currentIndex
 * forward. Each time the session's text listener reports "IDLE", translateNext runs again, so the
 * end of one request starts the next file. Once the range is used up, or End is pressed,
 * releaseResources unlocks the controls and sets canExitDirectly, which stops the chain. ASR error
 * codes are shown and logged; code 20003 is skipped when onFinish reports that the current file
 * was read to its end.
 */
package com.baidu.duer.superapp.trans.test.trans;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.duer.dcs.api.recorder.PcmAudioRecorderImpl;
import com.baidu.duer.dma.ConnectionState;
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
import com.baidu.duer.superapp.trans.config.LanguageConfig;
import com.baidu.duer.superapp.utils.AndroidUtils;

/**
 *
 * 本地数据流测试页面
 */
public class GCTestMeettingActivity extends BaseTransActivity implements View.OnClickListener, PcmStreamer.Listener{

    private EditText resultEdit;//返回结果EditView
    private EditText sourceEdit;//源数据EditView
    private Button startButton;//开始按钮
    private Button endButton;//结束按钮
    private EditText startEdit;//源文件的起始位置EditView
    private EditText endEdit;//源文件的结束位置的EditView
    private int startIndex;//文件起始点
    private int endIndex;//文件结束点
    private int currentIndex;//当前文件指针
    private String savePath;//源文件所在目录
    /**
     * Reads the PCM files into the same recorder that the session was created with.
     */
    private PcmStreamer translator;
    private PcmAudioRecorderImpl recorder;

    private TransResult lastResult;
    private TextView currentNumView;
    private TransClient session;
    private LanguageConfig.Single languageManager;
    private ImageView switchLanguageView;
    protected TextView fromLanguageView;
    protected TextView toLanguageView;
    private ImageView backButton;

    /**
     * onFinish writes this flag from the streamer's callback and the session's error listener
     * reads it. It is volatile so that each side sees the other's writes. translateNext and
     * releaseResources set it back to false.
     */
    private volatile boolean ignoreNoSpeech;


    /**
     * languageManager must exist before applyLanguagePair runs and before the session starts
     * asking langInfo for languages, because both read languageManager.node. The recorder is
     * created once here and shared by the streamer and the session.
     */
    private void startSession() {

        TtsPlayerManager.getInstance().setEnabled(false);
        languageManager = LanguageConfig.newSingle();

        // languageMode starts at 1, so the first pair linked is CHINESE then ENGLISH.
        applyLanguagePair();

        translator = new PcmStreamer(this);
        recorder = new PcmAudioRecorderImpl();
        translator.setRecorder(recorder);
        // The session reads its language settings through langInfo, which looks up the current
        // node each time it is asked.
        session = TransClient.create(recorder, langInfo);

        session.setTextListener(new MessageListener() {
            @Override
            public void onResult(String msg) {
                // "IDLE" marks the end of one request and moves the test on to the next file. Any
                // other message is ignored.
                if (msg.equals("IDLE")) {
                    //一次请求结束
                    translateNext();
                }
            }
        });

        session.setResultListener(new TransResultListener() {
            @Override
            public void onResult(final TransResult r) {
                // The result may arrive off the main thread, so the text boxes are updated through
                // a post on the view.
                resultEdit.post(new Runnable() {
                    @Override
                    public void run() {
                        // When the previous result's source text was "FINAL" (case ignored), both
                        // boxes are cleared before the new result is shown, so that a new sentence
                        // starts on an empty screen.
                        if (lastResult!=null&&lastResult.sourceText.equalsIgnoreCase("FINAL")) {
                            resultEdit.getEditableText().clear();
                            resultEdit.setText("");
                            sourceEdit.getEditableText().clear();
                            sourceEdit.setText("");
                        }
                        // An empty source or target leaves that box showing its earlier text.
                        if (!TextUtils.isEmpty(r.sourceText)) {
                            sourceEdit.setText(r.sourceText);
                        }
                        if (!TextUtils.isEmpty(r.targetText)) {
                            resultEdit.setText(r.targetText);
                        }


                        // This result is kept so the next callback can tell whether it follows a
                        // "FINAL" result.
                        lastResult = r;
                    }
                });


            }
        });
        session.addListener(new ValueListener() {
            @Override
            public void onValueChanged(final int v) {

                //当前文件已读完时忽略20003错误
                if (ignoreNoSpeech && v == 20003) {
                    return;
                }
                // currentIndex has already been moved past the file being read, so the logged
                // FileIndex is that file's number plus one.
                AndroidUtils.showToast(GCTestMeettingActivity.this, "error:" + v);
                Log.e("QA_TEST", "Mode: Meeting  FileIndex:" + currentIndex + " ASR ErrorCode:" + v);

            }
        });

    }


    /**
     * The radio group switches savePath between the quiet and noise folders. Both radio buttons
     * are disabled during a run, so the folder cannot change while files are being read.
     */
    private void bindViews() {
        resultEdit = (EditText) findViewById(TransViewIds.transResult);
        sourceEdit = (EditText) findViewById(TransViewIds.transSource);
        startButton = (Button) findViewById(TransViewIds.transStart);
        endButton = (Button) findViewById(TransViewIds.transEnd);
        startEdit = (EditText) findViewById(TransViewIds.startIndex);
        endEdit = (EditText) findViewById(TransViewIds.endIndex);
        currentNumView = (TextView) findViewById(TransViewIds.currentNum);
        switchLanguageView = (ImageView) findViewById(TransViewIds.iv_switch_language);
        fromLanguageView = (TextView) findViewById(TransViewIds.tv_from_language);
        toLanguageView =  (TextView) findViewById(TransViewIds.tv_to_language);
        backButton = (ImageView) findViewById(TransViewIds.iv_back);
        quietRadio =  (RadioButton) findViewById(TransViewIds.radio_quite);
        noiseRadio =  (RadioButton) findViewById(TransViewIds.radio_noise);
        noiseGroup = (RadioGroup) findViewById(TransViewIds.radioGroup);
        noiseGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == TransViewIds.radio_quite) {
                    savePath = "/sdcard/TwsTest/meeting/quiet/";
                } else if(checkedId == TransViewIds.radio_noise) {
                    savePath = "/sdcard/TwsTest/meeting/noise/";
                }
            }
        });
        startButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
        switchLanguageView.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }


    private int languageMode = 1;
    private RadioGroup noiseGroup;
    private RadioButton quietRadio;
    private RadioButton noiseRadio;
    @Override
    protected boolean shouldShowWaitDialog() {
        return false;
    }

    /**
     * The labels follow whichever language the current node holds after advance(). CHINESE shows
     * Chinese to English; anything else shows English to Chinese.
     */
    private void updateLanguageLabels() {
        if ("CHINESE".equalsIgnoreCase(languageManager.node.getText())) {
            fromLanguageView.setText("中文");
            toLanguageView.setText("英文");
        } else {
            fromLanguageView.setText("英文");
            toLanguageView.setText("中文");
        }
    }

    /**
     * Links the two language nodes in the order set by languageMode: 1 means CHINESE first, any
     * other value means ENGLISH first.
     */
    private void applyLanguagePair() {
        if (languageMode == 1) {
            languageManager.node.buildLinks("CHINESE", "ENGLISH");
        } else {
            languageManager.node.buildLinks("ENGLISH", "CHINESE");
        }
    }

    /**
     * Each getter runs only when the session calls it, so a field initializer is fine here even
     * though languageManager is created later in startSession. The target is the current node's
     * text and the current language is the next node's text. The source, multi-language flag and
     * default are fixed.
     */
    private TwsTransConfig langInfo = new TwsTransConfig() {
        @Override
        public String getTargetLanguage() {
            return languageManager.node.getNode().text;
        }

        @Override
        public String getCurrentLanguage() {
            return languageManager.node.getNode().next.text;
        }

        @Override
        public String getSourceLanguage() {
            return "MEETING";
        }

        @Override
        public boolean isMultiLanguage() {
            return false;
        }

        @Override
        public String getDefaultLanguage() {
            return "LEFT";
        }
    };
    /**
     * This is called before the increment in translateNext, so the number shown is the file that
     * has just started.
     */
    private void updateCurrentNum() {
        currentNumView.setText(""+currentIndex);
    }

    /**
     * Example with start 3 and end 5: reads 3.pcm and moves to 4; on "IDLE" reads 4.pcm and moves
     * to 5; then reads 5.pcm and moves to 6. On the next "IDLE", 6 > 5, so releaseResources ends
     * the run.
     */
    private void translateNext() {


        // Set by releaseResources, so an "IDLE" that arrives after the run has ended does not
        // start another file.
        if (canExitDirectly) {
            return;
        }

        if(currentIndex > endIndex) {
            releaseResources();
            return;
        }

        // Cancels the session's current request before the next file is fed into the shared
        // recorder.
        session.cancel();
        translator.startReading(nextFilePath());
        updateCurrentNum();
        currentIndex++;
        // The new file has not reached its end yet, so error 20003 is reported again until
        // onFinish sets this flag.
        ignoreNoSpeech = false;
    }

    /**
     * Does not stop the recorder at once. It registers a listener, and the recorder stops only
     * when the session calls onSucceed.
     */
    private void stopRecording() {
        session.setSucceedListener(new SucceedListener() {
            @Override
            public void onSucceed() {
                if (recorder != null) {
                    recorder.stopRecord();
                }
            }
        });
    }

    /**
     * Example: with the quiet folder and index 7 this returns
     * "/sdcard/TwsTest/meeting/quiet/7.pcm". If the index is past endIndex, it is first reset to
     * startIndex.
     */
    private String nextFilePath(){
        if(currentIndex>endIndex){
            currentIndex = startIndex;
        }
        return savePath +"" + currentIndex + ".pcm";
    }

    @Override
    public void onStart(String path) {

    }

    /**
     * Only a path equal to savePath plus currentIndex minus one (the file last started) plus
     * ".pcm" updates ignoreNoSpeech; callbacks for any other path change nothing.
     */
    @Override
    public void onFinish(String path, boolean isFileEnd) {
        //没声音的情况忽略掉
        if (path.equalsIgnoreCase(savePath + "" + (currentIndex - 1)+".pcm")) {
            // A callback whose isFileEnd is false clears the flag again.
            ignoreNoSpeech = isFileEnd;
        }

    }

    @Override
    protected boolean useTransparentStatus() {
        return false;
    }
    /**
     * Called from the End button and after the last file. It restores the controls that the start
     * button locked, and sets canExitDirectly so that translateNext does nothing more.
     */
    @Override
    protected void releaseResources() {
        //恢复初始状态，可点击
        startEdit.setEnabled(true);
        endEdit.setEnabled(true);
        startButton.setVisibility(View.VISIBLE);
        endButton.setVisibility(View.GONE);
        switchLanguageView.setEnabled(true);
        quietRadio.setEnabled(true);
        noiseRadio.setEnabled(true);

        canExitDirectly = true;
        ignoreNoSpeech = false;
        stopRecording();
    }

    /**
     * Language switching is only possible between runs, because the switch view is disabled while
     * a run is active.
     */
    @Override
    public void onClick(View v) {

        if (v==switchLanguageView){
            languageManager.node.advance();
            updateLanguageLabels();
        }else if (v==startButton) {
            String startS = startEdit.getText().toString();
            String endS = endEdit.getText().toString();
            // Empty input in either box is rejected before parsing.
            if (TextUtils.isEmpty(startS)||TextUtils.isEmpty(endS)){
                AndroidUtils.showToast(this,"参数输入错误");
                return;
            }
            try {
                // Text that is not a number, or is outside the int range, throws here and is
                // reported the same way as empty input.
                startIndex = Integer.valueOf(startS);
                endIndex = Integer.valueOf(endS);
            } catch (Exception e) {
                e.printStackTrace();
                AndroidUtils.showToast(this,"参数输入错误");
                return;
            }

            // An equal start and end is allowed and runs a single file.
            if (startIndex>endIndex){
                AndroidUtils.showToast(this,"参数输入错误");
                return;
            }

            //输入参数完毕且正确，可以锁定勾选和起始位置且可以开始测试
            startEdit.setEnabled(false);
            endEdit.setEnabled(false);
            // currentIndex is reset to startIndex on every start, so a new run never continues
            // from the previous one.
            currentIndex = startIndex;
            endButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            switchLanguageView.setEnabled(false);
            quietRadio.setEnabled(false );
            noiseRadio.setEnabled(false );
            // Must be cleared before translateNext, or it would return at once.
            canExitDirectly = false;
            translateNext();
        }else if (v==endButton){
            releaseResources();
        }else if (v==backButton){
            finish();
        }

    }

    /**
     * Views are bound before the session is created because the session's callbacks write to them.
     * savePath starts at the quiet folder until the radio group changes it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TransLayouts.trans_test_meeting_activity);

        bindViews();
        startSession();
        currentIndex = 0;
        savePath = "/sdcard/TwsTest/meeting/quiet/";

    }
    /**
     * The streamer and the session are released only if they were created.
     */
    @Override//销毁
    protected void onDestroy() {

        super.onDestroy();
        if (translator!=null){
            translator.release();
        }
        if (session!=null){
            session.release();
        }

    }

    /**
     * Connection changes are not handled on this screen.
     */
    @Override
    public void onDmaStateChanged(ConnectionState connectionState) {

    }

    @Override
    public void onA2dpStateChanged(boolean connected) {

    }
}
