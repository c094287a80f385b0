/*
 * Shows a menu whose four buttons each open one of the test screens (query, meeting, dialogue,
 * chat) by its ARouter path.
 */
package com.baidu.duer.superapp.trans.test.trans;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.trans.TransLayouts;
import com.baidu.duer.superapp.trans.TransViewIds;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TransLayouts.trans_test_main_activity);
        // Each path must match the route registered for its activity; the query and meeting
        // screens are the ones above.
        findViewById(TransViewIds.query_modle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/trans/GCTestQueryActivity").navigation();
            }
        });
        findViewById(TransViewIds.meeting_modle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/trans/GCTestMeettingActivity").navigation();
            }
        });
        findViewById(TransViewIds.dialog_modle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/trans/GCTestDialogueActivity").navigation();
            }
        });
        findViewById(TransViewIds.chat_modle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/trans/GCTestChatActivity").navigation();
            }
        });
    }
}
