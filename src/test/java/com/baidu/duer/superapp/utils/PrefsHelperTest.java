package com.baidu.duer.superapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesComeBackWithTheTypeTheyWereStoredWith() {
        PrefsHelper.putValue(context, "b", true);
        PrefsHelper.putValue(context, "i", 7);
        PrefsHelper.putValue(context, "l", 8L);
        PrefsHelper.putValue(context, "f", 0.5f);
        PrefsHelper.putValue(context, "s", "x");
        assertTrue(PrefsHelper.getValue(context, "b", false));
        assertEquals(7, (int) PrefsHelper.getValue(context, "i", 0));
        assertEquals(8L, (long) PrefsHelper.getValue(context, "l", 0L));
        assertEquals(0.5f, PrefsHelper.getValue(context, "f", 0f), 0f);
        assertEquals("x", PrefsHelper.getString(context, "s", ""));
    }

    @Test
    public void missingOrMistypedKeysGiveTheDefault() {
        assertEquals("d", PrefsHelper.getValue(context, "none", "d"));
        PrefsHelper.putValue(context, "k", "text");
        assertEquals(3, (int) PrefsHelper.getValue(context, "k", 3));
    }

    @Test
    public void namedFilesAreSeparateAndKeysCanBeRemoved() {
        PrefsHelper.put(context, "ota_info", "device_sn", "SN1");
        assertEquals("SN1", PrefsHelper.get(context, "ota_info", "device_sn", ""));
        assertEquals("", PrefsHelper.get(context, "device_sn", ""));
        PrefsHelper.putValue(context, "gone", true);
        PrefsHelper.removeKey(context, "gone");
        assertFalse(PrefsHelper.getBoolean(context, "gone", false));
    }
}
