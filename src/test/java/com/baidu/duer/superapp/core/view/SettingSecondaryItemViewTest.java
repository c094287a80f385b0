/*
 * Builds a SWITCH-type SettingSecondaryItemView and checks when its listeners fire. setChecked
 * changes the state silently, a toggle on the inner Switch reports the new value, and
 * setAvailable(false) blocks both the toggle and clicks.
 */
package com.baidu.duer.superapp.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingSecondaryItemViewTest {

    /**
     * Finds the first Switch among the children of the view's first child, which must be a
     * ViewGroup. An AssertionError fails the test when there is none.
     */
    private static Switch switchOf(SettingSecondaryItemView view) {
        android.view.ViewGroup row = (android.view.ViewGroup) view.getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof Switch) {
                return (Switch) row.getChildAt(i);
            }
        }
        throw new AssertionError("no switch");
    }

    @Test
    public void userFlipReachesTheListenerButSetCheckedDoesNot() {
        SettingSecondaryItemView item = new SettingSecondaryItemView(RuntimeEnvironment.getApplication(),
                SettingSecondaryItemView.Type.SWITCH);
        List<Boolean> seen = new ArrayList<>();
        item.setOnCheckedChangeListener((view, isChecked) -> seen.add(isChecked));
        item.setChecked(true);
        assertTrue(seen.isEmpty());
        switchOf(item).toggle();
        // setChecked(true) made the state true without a callback, so the toggle flips it to false
        // and the listener receives exactly that one false.
        assertEquals("[false]", seen.toString());
        assertFalse(item.isChecked());
    }

    @Test
    public void unavailableItemKeepsItsStateAndIgnoresClicks() {
        SettingSecondaryItemView item = new SettingSecondaryItemView(RuntimeEnvironment.getApplication(),
                SettingSecondaryItemView.Type.SWITCH);
        List<Boolean> seen = new ArrayList<>();
        item.setOnCheckedChangeListener((view, isChecked) -> seen.add(isChecked));
        final int[] clicks = new int[1];
        item.setOnClickListener(v -> clicks[0]++);
        // The item is made unavailable before the toggle and the click, so the item, its Switch,
        // the change listener and the click counter must all stay untouched.
        item.setAvailable(false);
        switchOf(item).toggle();
        item.performClick();
        assertFalse(item.isChecked());
        assertFalse(switchOf(item).isChecked());
        assertTrue(seen.isEmpty());
        assertEquals(0, clicks[0]);
    }
}
