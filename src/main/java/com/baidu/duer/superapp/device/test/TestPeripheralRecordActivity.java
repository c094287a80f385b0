/*
 * Records audio from the connected device into PCM files for testing. The record button toggles
 * between two actions: one starts speech capture with the cached query format and opens a new
 * writer named by timestamp, and the other stops capture and closes the writer. The static
 * recording flag and writePcm let code outside the activity see whether a recording is running and
 * push audio bytes into the open file. The audio data processor is enabled only while this screen
 * exists.
 */
package com.baidu.duer.superapp.device.test;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.baidu.duer.dcs.util.util.FileUtil;
import com.baidu.duer.dcs.util.util.SavePcmDataUtil;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.dma.utils.FileUtils;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.runtime.processor.dma.data.DmaAudioDataProcessorImp;
import com.baidu.duer.superapp.utils.AndroidUtils;

public class TestPeripheralRecordActivity extends CommonTitleActivity {
    private Button recordButton;
    private Button deleteButton;

    private String filePrefix = "record_pcm_";

    /**
     * Static so other code can read it without a reference to this activity; onDestroy resets it
     * to false.
     */
    public static boolean recording = false;
    /**
     * Static so writePcm, itself static, reaches the open file; it is null before the first
     * recording and after destroy.
     */
    private static SavePcmDataUtil pcmWriter;

    /**
     * 删除当前的所有录音数据
     */
    public static void deleteAllRecordings() {
        // Deletes every file in the PCM directory, including files that were not recorded on this
        // screen.
        FileUtils.delAllFile(FileUtil.getPcmDir());
    }

    public static void writePcm(byte[] bytes) {
        // Bytes that arrive while no writer is open are dropped.
        if (pcmWriter != null) {
            pcmWriter.write(bytes);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(DeviceLayouts.record_activity);

        recordButton = findViewById(DeviceResourceIds.dma_record_btn);
        DmaAudioDataProcessorImp.Companion.setEnabled(true);

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!recording) {
                    String audioQueryStr = AudioformatCache.getInstance().getAudioformatQuery();
                    // Capture is requested only when a runtime device exists, but the file and the
                    // flag are set up either way.
                    if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                        DeviceManager.getInstance().getRuntimeDevice().getProvider().provideSpeech(audioQueryStr, "SCENE_QUERY");
                    }

                    // Each recording goes to a new file named record_pcm_, then the current time
                    // in milliseconds, then .pcm.
                    pcmWriter = new SavePcmDataUtil(filePrefix + System.currentTimeMillis() + ".pcm");
                    recording = true;
                    recordButton.setText("结束录音");
                    AndroidUtils.showToast(TestPeripheralRecordActivity.this, "开始录音");
                } else {
                    if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                        DeviceManager.getInstance().getRuntimeDevice().getProvider().stopSpeech();
                    }

                    recording = false;
                    if (pcmWriter != null) {
                        pcmWriter.close();
                    }

                    recordButton.setText("开始录音");
                    AndroidUtils.showToast(TestPeripheralRecordActivity.this, "结束录音");
                }
            }
        });

        deleteButton = findViewById(DeviceResourceIds.dma_record_delete_btn);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAllRecordings();
                AndroidUtils.showToast(TestPeripheralRecordActivity.this, "当前页面的所有录音数据已删除！");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        DmaAudioDataProcessorImp.Companion.setEnabled(false);

        // Capture is stopped only if a recording was running; the writer is then closed and
        // cleared, so writePcm drops any later bytes.
        if (recording && DeviceManager.getInstance().getRuntimeDevice() != null) {
            DeviceManager.getInstance().getRuntimeDevice().getProvider().stopSpeech();
        }
        recording = false;

        if (pcmWriter != null) {
            pcmWriter.close();
            pcmWriter = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        showAsrFloatingButton(false);
    }

    @Override
    protected String getTitleName() {
        return "录音页面";
    }
}
