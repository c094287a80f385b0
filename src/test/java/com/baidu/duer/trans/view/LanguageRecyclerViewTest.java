/*
 * Checks the order the language picker gives to the sort models built from grouped language data,
 * and the default AI translation pair read from the loaded list. The helper builds one group per
 * letter. `LanguageList.Companion.buildSortModels` flattens the groups into one model per
 * language. `sortList` on a real `LanguageRecyclerView` then reorders them, and the test reads the
 * letters back in sequence.
 */
package com.baidu.duer.trans.view;

import static org.junit.Assert.assertEquals;

import com.baidu.duer.trans.model.LanguageList;
import com.baidu.duer.trans.model.SortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The language picker's order: langs.json groups flattened, then "@" first, "#" last, A–Z between. */
@RunWith(RobolectricTestRunner.class)
public class LanguageRecyclerViewTest {

    /**
     * Each entry's name is its code upper-cased, so an assertion can pick out an entry by name:
     * "fr" becomes "FR".
     */
    private static LanguageList.GroupDataDTO group(String letter, String... codes) {
        LanguageList.GroupDataDTO group = new LanguageList.GroupDataDTO();
        group.setGroup(letter);
        List<LanguageList.GroupDataDTO.DataDTO> data = new ArrayList<>();
        for (String code : codes) {
            LanguageList.GroupDataDTO.DataDTO d = new LanguageList.GroupDataDTO.DataDTO();
            d.setCode(code);
            d.setName(code.toUpperCase());
            data.add(d);
        }
        group.setData(data);
        return group;
    }

    @Test
    public void pickerListsCommonGroupFirstOthersLastAndLettersInOrder() {
        LanguageList list = new LanguageList();
        // The groups are given out of order, with "#" first and "@" third, so only the sort can
        // produce the expected sequence.
        list.setGroupData(Arrays.asList(group("#", "xx"), group("F", "fr"), group("@", "zh", "en"), group("D", "de")));

        LanguageRecyclerView view = new LanguageRecyclerView(RuntimeEnvironment.getApplication());
        // Five codes go in across four groups, so five models come out, one per language rather
        // than one per group.
        List<SortModel> sorted = view.sortList(LanguageList.Companion.buildSortModels(list));

        StringBuilder order = new StringBuilder();
        for (SortModel model : sorted) {
            order.append(model.getLetter()).append(' ');
        }
        // Both "@" entries (zh, en) come first. The trailing space comes from the loop appending
        // one after every letter.
        assertEquals("@ @ D F # ", order.toString());
        // Index 3 is the fourth model, after "@", "@", "D". It is the F group's only entry, "fr",
        // which the helper named "FR".
        assertEquals("FR", sorted.get(3).getName());
    }

    /** With no stored choice, AI translation goes langs.json's default way: from Chinese to English. */
    @Test
    public void aiTranslationDefaultsToTheListsPair() throws Exception {
        // From Java, `runBlocking` takes a lambda that gets the scope and a continuation. Passing
        // `done` as the suspend function's continuation makes the load finish before the
        // assertions read the pair.
        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, done) -> LanguageList.Companion.loadLanguageList(false, done));
        assertEquals("zh", LanguageList.Companion.getAiTransFromLanguage());
        assertEquals("en", LanguageList.Companion.getAiTransToLanguage());
    }
}
