/*
 * Checks that the app's start-up, run under Robolectric, leaves the shared Skeleton registry
 * mapping the two translation history list keys to their container classes and the two history
 * item keys to their item type ids.
 */
package com.baidu.duer.superapp.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.trans.container.TransHistoryContainer;
import com.baidu.duer.superapp.trans.container.TransMainContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SuperApp's start-up registers TransSkeletonModule, whose registration installs the history cards and lists. */
@RunWith(RobolectricTestRunner.class)
public class TransSkeletonModuleTest {

    @Test
    public void startUpInstallsHistoryCardsAndContainers() {
        // generateContainer is looked up by string key, so renaming either list key breaks this
        // lookup as well as the screens using it.
        assertTrue(Skeleton.getInstance().generateContainer("trans.history.list") instanceof TransMainContainer);
        assertTrue(Skeleton.getInstance().generateContainer("trans.history_content.list") instanceof TransHistoryContainer);
        // Parsing an empty JSON object is enough to read back the type id the item key was
        // registered with; 4104 and 4109 are the expected ids and must change together with the
        // registration.
        assertEquals(4104, Skeleton.getInstance().parseItemFromJson("trans.history_item", "{}").mTypeId);
        assertEquals(4109, Skeleton.getInstance().parseItemFromJson("trans.history_detail_item", "{}").mTypeId);
    }
}
