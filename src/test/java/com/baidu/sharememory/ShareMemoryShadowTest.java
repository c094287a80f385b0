package com.baidu.sharememory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The shared-memory map and queue keep what is written, with the native store shadowed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        shadows = {ShadowShareMemory.class, ShadowShareMap.class, ShadowEditor.class, ShadowShareQueue.class},
        instrumentedPackages = {"com.baidu.sharememory"})
public class ShareMemoryShadowTest {
    @Test
    public void mapKeepsValuesAndQueueIsFirstInFirstOut() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences map = ShareMemory.createMap(app, "otasp", true);
        map.edit().putString("version", "1.2.3").putInt("count", 2).apply();
        SharedPreferences again = ShareMemory.createMap(app, "otasp", true);
        assertEquals("1.2.3", again.getString("version", null));
        assertEquals(2, again.getInt("count", 0));

        ShareQueue queue = ShareMemory.createQueue(app, "reports", true);
        queue.push("a");
        queue.push("b");
        assertEquals("a", queue.pop());
        assertEquals("b", queue.pop());
        assertNull(queue.pop());
    }
}
