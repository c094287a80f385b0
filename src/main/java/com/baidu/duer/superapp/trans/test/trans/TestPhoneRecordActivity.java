/*
 * Records phone audio with the shared UserAudioRecorder, using one button that starts and stops
 * recording once storage permissions are granted. Starting names the file with a timestamp and
 * sets the button text to stop. Stopping shows that name with ".pcm" added.
 */
package com.baidu.duer.superapp.trans.test.trans;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.permission.PermissionHelper;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.util.record.UserAudioRecorder;
import com.baidu.duer.superapp.utils.AndroidUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 测试手机录音页面
 */
public class TestPhoneRecordActivity extends CommonTitleActivity {


    Button                  startButton;
    TextView                recordShowView;
    UserAudioRecorder recorder;
    /**
     * Holds the timestamp name of the last recording started; it stays empty until the first
     * start.
     */
    String recordFileName = "";



    private void initView() {
        // The recorder is a shared instance, so its status may already have been set before this
        // screen opened.
        recorder = UserAudioRecorder.getInstance();

        startButton = (Button) findViewById(DeviceResourceIds.start);
        recordShowView = (TextView) findViewById(DeviceResourceIds.record_show);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    String[] p = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // The permissions are checked on every click. If any is denied, they are
                    // requested and the recorder is not touched on this click.
                    if (PermissionHelper.getDeniedPermissions(BaseApplication.Companion.getAppContext(), p).length == 0) {
                        // The button works as a toggle driven by the recorder's status. Any status
                        // other than not-ready or started does nothing.
                        if (recorder.getStatus() == UserAudioRecorder.Status.STATUS_NO_READY) {

                            recordShowView.setText("录音中");
                            startButton.setText("结束录音");
                            //设置录音保存的文件名（不包括路径）
                            final String fileName = new SimpleDateFormat("yyyyMMddHHmmss")
                                    .format(new Date());
                            // The pattern gives a 14-digit name, so two recordings started within
                            // the same second get the same name.
                            recordFileName = fileName;
                            recorder.setFileName(fileName);
                            //开始录音
                            recorder.startRecord(null);
                        } else if (recorder.getStatus() == UserAudioRecorder.Status.STATUS_START) {
                            // 结束录音（保存录音文件）
                            if (!TextUtils.isEmpty(recordFileName)) {
                                // The recorder is given the name without an extension; ".pcm" is
                                // added only to the text shown.
                                recordShowView.setText("录音文件名：" + recordFileName +".pcm");
                            }

                            startButton.setText("开始录音");
                            recorder.stopRecord();

                        }
                    } else {
                        PermissionHelper.requestPermissions(BaseApplication.Companion.getAppContext(), p);
                    }
                } catch (IllegalStateException e) {
                    // Only IllegalStateException is caught, and its message is shown as a toast.
                    // Other exceptions are not caught here.
                    AndroidUtils.showToast(TestPhoneRecordActivity.this, e.getMessage());
                }
            }
        });
    }


    /**
     * The title comes from a string resource in the device module.
     */
    @Override
    protected String getTitleName() {
        return getString(StringResourceIds.device_user_record_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DeviceLayouts.device_activity_user_record);
        initView();

    }


    /**
     * Hides the ASR floating button every time the screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showAsrFloatingButton(false);
    }

}
