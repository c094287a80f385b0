/*
 * Checks how SchemeDispatcher routes xiaoduapp links. register files a handler under a page name.
 * dispatch calls the handler whose name matches the page query parameter, passing type, status and
 * the query values, and returns whether a handler was called.
 */
package com.baidu.duer.superapp.core.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SchemeDispatcherTest {

    @Test
    public void localPageLinkReachesTheHandlerOfItsPage() {
        final List<String> seen = new ArrayList<>();
        final HashMap<String, String>[] data = new HashMap[1];
        SchemeDispatcher.getInstance().register("earphoneSetting", (type, status, d) -> {
            seen.add(type + "/" + status);
            data[0] = d;
        });
        // A second handler under another page, so the test proves that only the page named in the
        // link is called.
        SchemeDispatcher.getInstance().register("voiceNotes", (type, status, d) -> seen.add("wrong handler"));

        assertTrue(SchemeDispatcher.getInstance().dispatch("xiaoduapp://open_local_page?page=earphoneSetting&clientId=c1&status=on"));
        assertEquals("[earphoneSetting/on]", seen.toString());
        assertEquals("c1", data[0].get("clientId"));
    }

    @Test
    public void linksWithoutAHandlerAreDropped() {
        // Each of these returns false: a page with no handler, the open_flutter_page host, and
        // blank or null input.
        assertFalse(SchemeDispatcher.getInstance().dispatch("xiaoduapp://open_local_page?page=nobody"));
        assertFalse(SchemeDispatcher.getInstance().dispatch("xiaoduapp://open_flutter_page?page=X"));
        assertFalse(SchemeDispatcher.getInstance().dispatch(""));
        assertFalse(SchemeDispatcher.getInstance().dispatch(null));
    }

    @Test
    public void pageTypesMatchIgnoringCaseAndLaterRegistrationWins() {
        final List<String> seen = new ArrayList<>();
        SchemeDispatcher.getInstance().register("ota", (t, s, d) -> seen.add("first"));
        // register and registerHandler share one table keyed without case: OTA replaces ota, and
        // page=Ota finds the replacement.
        SchemeDispatcher.getInstance().registerHandler("OTA", (t, s, d) -> seen.add("second"));
        SchemeDispatcher.getInstance().dispatch("xiaoduapp://open_local_page?page=Ota");
        assertEquals("[second]", seen.toString());
    }
}
