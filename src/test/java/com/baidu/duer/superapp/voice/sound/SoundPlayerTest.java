package com.baidu.duer.superapp.voice.sound;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A prompt sound that cannot be opened is reported to the caller, so the voice request goes on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoundPlayerTest {
    @Test
    public void missingDingReportsError() {
        final int[] calls = new int[2];
        SoundPlayer.getInstance().playDing(RuntimeEnvironment.getApplication(), new SoundPlayer.PlayCallback() {
            @Override
            public void onCompletion() {
                calls[0]++;
            }

            @Override
            public void onError() {
                calls[1]++;
            }
        });
        assertEquals(0, calls[0]);
        assertEquals(1, calls[1]);
    }
}
