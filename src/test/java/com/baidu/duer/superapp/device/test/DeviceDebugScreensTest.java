/*
 * Opens the debug pages through routes, intents or direct builds and checks what each one leaves
 * behind. A reported error shows up as an exception-log row, and the record page starts fresh
 * after being left mid-recording. An integer command with non-numeric content gets a toast hint,
 * and the media and call links stay connected after an adb ping. The texts helper gathers every
 * TextView's text in a view tree, so a list's rows can be searched without knowing their layout.
 * Tests that connect earbuds turn them off in finally blocks, and the debuggable flag is restored
 * the same way.
 */
package com.baidu.duer.superapp.device.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.InstalledApp;
import com.baidu.duer.superapp.device.test.monitor.ExceptionMsgListAcitivity;
import com.baidu.duer.superapp.device.test.monitor.ExceptionMsgManager;
import com.baidu.duer.superapp.host.StartHost;
import com.baidu.duer.superapp.testing.Earbuds;
import com.baidu.duer.superapp.utils.AndroidUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The debug pages, through their routes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartHost.InstallStep.class)
public class DeviceDebugScreensTest {

    /**
     * Walks the tree depth-first, adding a parent's text before its children's; a view that is
     * both a TextView and a ViewGroup contributes its own text and then its children's.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** A translation error the session reports goes to the exception-log table; the exception-log page lists it. */
    @Test
    public void reportedErrorIsListedByTheExceptionLogPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Puts ApiUrls.baseUrl back to the superapp.api.host property before the page below loads
        // anything.
        InstalledApp.routeFromThisApp();
        // The report is written asynchronously, and a last-item time above zero is taken as the
        // row being stored.
        ExceptionMsgManager.INSTANCE.reportTransError(5, "timeout");
        Earbuds.waitFor(() -> ExceptionMsgManager.INSTANCE.getLastItemTime() > 0, 5000);

        // Navigation only records the start on the Application's shadow, so the page is then built
        // from that intent to receive the same extras.
        ARouter.getInstance().build("/device/ExceptionMsgListAcitivity").navigation(app);
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(ExceptionMsgListAcitivity.class, next).setup().get();
        RecyclerView list = page.findViewById(DeviceResourceIds.msg_list);
        // Both counts are checked, because the adapter can hold items before the RecyclerView has
        // laid out any child views.
        Earbuds.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0, 5000);
        List<String> shown = new ArrayList<>();
        texts(list, shown);
        // The message is the full list of texts, so a failure shows what the page did display. The
        // matching row ends with the code 5 and the reason "timeout" reported above.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.endsWith("错误码：5 原因：timeout")));
        // The empty view must be gone once the list has a row.
        assertEquals(View.GONE, page.findViewById(DeviceResourceIds.empty_view).getVisibility());
    }

    /** A command the earbuds never acknowledged (DMA error 38) goes to the exception-log table. */
    @Test
    public void unacknowledgedCommandErrorIsLogged() throws Exception {
        // Error 38 with a message naming the request id; only the table's last-item time is
        // checked afterwards.
        ExceptionMsgManager.INSTANCE.reportDmaError(new DmaError(38, "cmd response time out, requestId=7"));
        Earbuds.waitFor(() -> ExceptionMsgManager.INSTANCE.getLastItemTime() > 0, 5000);
    }

    /** Leaving the record page while it records ends the recording: the next visit's first tap starts one. */
    @Test
    public void recordPageLeftWhileRecordingStartsAfreshNextTime() {
        ActivityController<TestPeripheralRecordActivity> first = Robolectric.buildActivity(TestPeripheralRecordActivity.class).setup();
        first.get().findViewById(DeviceResourceIds.dma_record_btn).performClick();
        // A full teardown while the recording runs, leaving the page the way a user would.
        first.pause().stop().destroy();

        ActivityController<TestPeripheralRecordActivity> next = Robolectric.buildActivity(TestPeripheralRecordActivity.class).setup();
        TextView button = next.get().findViewById(DeviceResourceIds.dma_record_btn);
        // If the first visit's recording had carried over, this tap would end it rather than start
        // one, and the label would differ.
        button.performClick();
        assertEquals("结束录音", button.getText().toString());
        next.pause().stop().destroy();
    }

    /** With earbuds connected, an integer command whose content is no number gets the hint instead of a crash. */
    @Test
    public void dmaCommandPageHintsAtIntegerContentThatIsNoNumber() throws Exception {
        Earbuds earbuds = Earbuds.connect();
        try {
            Activity page = Robolectric.buildActivity(TestDmaCommandActivity.class).setup().get();
            ((TextView) page.findViewById(DeviceResourceIds.funtion2_cmd_id)).setText(String.valueOf(FeatureIntegerType.SEND_LEFT_TAP_SETTING.getNumber()));
            ((TextView) page.findViewById(DeviceResourceIds.funtion2_cmd_content)).setText("left");
            // The command id is a real integer feature number, while the content "left" is no
            // decimal number, which is the case under test.
            page.findViewById(DeviceResourceIds.function2_execute).performClick();
            // The toast is shown through the main looper, so the looper is idled before the latest
            // toast is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("输入十进制指令内容", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        } finally {
            earbuds.off();
        }
    }

    /** In a debuggable build, an adb ping of the earbuds leaves their A2DP and HFP links connected. */
    @Test
    public void adbPingLeavesTheEarbudsMediaAndCallLinksConnected() throws Exception {
        // Reflection reaches the private static flag that AndroidUtils reads, and was keeps the
        // old value so the finally block can restore it for later tests.
        Field flag = AndroidUtils.class.getDeclaredField("debuggable");
        flag.setAccessible(true);
        Object was = flag.get(null);
        flag.set(null, Boolean.TRUE);
        Earbuds earbuds = Earbuds.connect();
        try {
            Robolectric.buildActivity(AdbCmdEntryActivity.class,
                    new Intent().putExtra("adb_cmd_key_str", "act_ping_dma")).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // Both the A2DP and the headset profile must still report connected after the ping.
            assertEquals(BluetoothProfile.STATE_CONNECTED, BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.A2DP));
            assertEquals(BluetoothProfile.STATE_CONNECTED, BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET));
        } finally {
            earbuds.off();
            flag.set(null, was);
        }
    }
}
