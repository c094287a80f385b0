/*
 * Test menu that opens the translation modes, history, phone recording, device guides and other
 * feature screens, and can delete all recorded PCM audio. The three translation mode buttons go
 * through DeviceTransManager's record-permission request and start their guide activity only on
 * success, showing the failure reason as a toast otherwise. The other buttons start activities
 * directly or navigate by ARouter path. Deletion runs on a background thread after a confirm
 * dialog, and the deleting flag stops the delete button from opening the dialog while a deletion
 * is running.
 */
package com.baidu.duer.superapp.trans.test.trans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.device.extensions.DeviceStateKt;
import com.baidu.duer.superapp.device.util.ToastUtil;
import com.baidu.duer.superapp.trans.ChatGuideActivity;
import com.baidu.duer.superapp.trans.DeviceTransManager;
import com.baidu.duer.superapp.trans.DialogueGuideActivity;
import com.baidu.duer.superapp.trans.MeetingGuideActivity;
import com.baidu.duer.superapp.trans.StringResourceIds;
import com.baidu.duer.superapp.trans.TransHistoryActivity;
import com.baidu.duer.superapp.trans.TransViewIds;
import com.baidu.duer.superapp.trans.TransLayouts;
import com.baidu.duer.superapp.trans.util.PcmFileHelper;

import java.io.File;

/**
 * 同传功能测试入口
 */
public class TransTestActivity extends Activity {
    private int retryCount = 0;
    /**
     * Volatile because the worker thread clears it while the main thread reads it on each click of
     * the delete button.
     */
    private volatile boolean deleting;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(TransLayouts.trans_test_activity);
        // The three mode buttons share one pattern and differ only in the guide activity started
        // once the permission request succeeds.
        findViewById(TransViewIds.trans_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceTransManager.getInstance().requestRecordPermission(TransTestActivity.this, new DeviceTransManager.PermissionCallback() {
                    @Override
                    public void onFail(String reason) {
                        ToastUtil.showBottomToast(TransTestActivity.this, reason);
                    }

                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(TransTestActivity.this, MeetingGuideActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
        findViewById(TransViewIds.trans_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceTransManager.getInstance().requestRecordPermission(TransTestActivity.this, new DeviceTransManager.PermissionCallback() {
                    @Override
                    public void onFail(String reason) {
                        ToastUtil.showBottomToast(TransTestActivity.this, reason);
                    }

                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(TransTestActivity.this, DialogueGuideActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
        findViewById(TransViewIds.trans_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceTransManager.getInstance().requestRecordPermission(TransTestActivity.this, new DeviceTransManager.PermissionCallback() {
                    @Override
                    public void onFail(String reason) {
                        ToastUtil.showBottomToast(TransTestActivity.this, reason);
                    }

                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(TransTestActivity.this, ChatGuideActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
        findViewById(TransViewIds.trans_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TransTestActivity.this, TransHistoryActivity.class);
                startActivity(intent);
            }
        });
        findViewById(TransViewIds.trans_delete_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(deleting) return;
                showDeleteConfirm();
            }
        });
        findViewById(TransViewIds.trans_record_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TransTestActivity.this,TestPhoneRecordActivity.class);
                startActivity(intent);
            }
        });

        findViewById(TransViewIds.trans_warning_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The product name selects the guide route: "bluetooth_tws_2" opens the Pro route,
                // and any other name, including null, opens the other one, since equals is called
                // on the literal.
                if ("bluetooth_tws_2".equals(DeviceStateKt.getCurrentProductName())) {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/device/TwsProOOBEActivity").navigation();
                } else {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/device/TwsOOBEActivity").navigation();
                }
            }
        });

        findViewById(TransViewIds.vote_note_demo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/voicenote/VoiceNoteListActivity").navigation();
            }
        });

        findViewById(TransViewIds.call_trans_demo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/calltrans/CallTranscriptionListActivity").navigation();
            }
        });

        findViewById(TransViewIds.fit_detection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/device/TwsProFitTestActivity").navigation();
            }
        });

        findViewById(TransViewIds.clear_trans_auth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The flag is set before the thread starts, so a click that arrives before the thread runs is
     * already refused; it is cleared whatever deleteDirectory returns, and that result is not
     * reported.
     */
    private void deleteAllAudio() {
        deleting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The PCM directory itself is passed, so on full success the directory is removed
                // as well as emptied.
                String dirctory = PcmFileHelper.getPcmDirectory() + File.separator;
                deleteDirectory(dirctory);
                deleting = false;
            }
        }).start();
    }

    /**
     *删除目录及目录下的文件
     *
     * @param   dir删除的目录的路径
     * @return  boolean是否删除成功
     */
    private boolean deleteDirectory(String dir) {
        // Deletes depth-first: files directly and subdirectories recursively, stopping at the
        // first failure and leaving later entries in place; the directory itself is deleted only
        // when everything inside it was. A missing path, or a path that is not a directory,
        // returns false without deleting anything. Example: with a.pcm and sub/b.pcm, it deletes
        // a.pcm, then b.pcm and sub, then the directory, in whatever order listFiles returns the
        // entries.
        boolean flag = false;
        if (!dir.endsWith(File.separator))
            dir = dir + File.separator;
        File dirFile = new File(dir);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        flag = true;
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        return dirFile.delete();
    }

    /**
     * 删除单个文件
     *
     * @param fileName
     *            被删除文件的文件名
     * @return 文件是否被成功删除
     */
    @Override
    public boolean deleteFile(String fileName) {
        // Overrides Context.deleteFile, which deletes by name inside the app's private files
        // directory; this version takes any path and returns false for a missing path or a
        // directory.
        File file = new File(fileName);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Only the confirm button starts deletion; cancel, or dismissing the cancelable dialog,
     * deletes nothing.
     */
    private void showDeleteConfirm() {
        new CommonDialog.Builder(this)
                .setTitle("确认删除音频？")
                .setPositiveButton(StringResourceIds.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteAllAudio();
                    }
                })
                .setNegativeButton(StringResourceIds.cancel, null)
                .setCancelable(true)
                .show();
    }
}
