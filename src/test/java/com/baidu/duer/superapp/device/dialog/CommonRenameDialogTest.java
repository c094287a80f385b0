/*
 * Drives two rename dialogs over one Activity and one listener that records each callback as a
 * string in events. The first dialog is prefilled, edited and saved, and the second is cancelled.
 * The final list proves both the order of the callbacks and the value each one passed. The main
 * looper is idled before each isShowing check so that a posted dismissal has run.
 */
package com.baidu.duer.superapp.device.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.DeviceResources;
import com.baidu.duer.superapp.host.StartHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The rename dialog hands the edited name to its listener and closes. */
@RunWith(RobolectricTestRunner.class)
public class CommonRenameDialogTest {

    @Test
    public void saveAndCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Shared by both dialogs, so its order shows that save ran before cancel, and the "save:"
        // prefix carries the name that was passed.
        List<String> events = new ArrayList<>();
        CommonRenameDialog.CommonRenameDialogListener listener = new CommonRenameDialog.CommonRenameDialogListener() {
            @Override
            public void onSave(String s) {
                events.add("save:" + s);
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        };

        CommonRenameDialog dialog = new CommonRenameDialog(activity, DeviceResources.device_voice_note_dialog);
        dialog.setListener(listener);
        dialog.setEditText("Recording 1");
        dialog.show();
        EditText edit = dialog.findViewById(DeviceResourceIds.voice_note_rename_dialog_edit);
        // Prefilling puts the cursor at the end of the text: "Recording 1" is 11 characters, so
        // the selection starts at 11.
        assertEquals("Recording 1".length(), edit.getSelectionStart());
        edit.setText("Meeting notes");
        StartHost.tap(dialog.findViewById(DeviceResourceIds.voice_note_rename_dialog_save));
        // Without idling, a dismissal posted to the main looper would not have run yet, and
        // isShowing could still be true.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        // The second dialog skips setEditText, since cancel passes no name.
        CommonRenameDialog second = new CommonRenameDialog(activity, DeviceResources.device_voice_note_dialog);
        second.setListener(listener);
        second.show();
        assertTrue(second.isShowing());
        StartHost.tap(second.findViewById(DeviceResourceIds.voice_note_rename_dialog_cancel));
        ShadowLooper.idleMainLooper();

        // One save carrying the edited text rather than the prefill, then one cancel; any extra
        // callback would lengthen the list.
        assertEquals(List.of("save:Meeting notes", "cancel"), events);
        assertFalse(second.isShowing());
    }
}
