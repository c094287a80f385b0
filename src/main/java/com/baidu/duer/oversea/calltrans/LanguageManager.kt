/*
 * Keeps the list of supported speech languages and stores which one the user picked. The choice is
 * saved in preferences as the language's dec value and read back on every access. As a result,
 * selectedLanguage and selectedLanguageIndex always follow the stored value rather than a cached
 * one.
 */
package com.baidu.duer.oversea.calltrans

import com.baidu.duer.oversea.calltrans.model.CallTransLanguageConfig
import com.baidu.duer.oversea.calltrans.model.Language
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.utils.PrefsHelper

object LanguageManager {

    private const val SELECT_LANGUAGE = "key_calltrans_select_language"
    /**
     * Each entry pairs a Language with an id and a package string; STANDARD uses 1612 and every
     * other entry uses 1618.
     */
    val languages: ArrayList<CallTransLanguageConfig> = arrayListOf<CallTransLanguageConfig>().apply {
        add(CallTransLanguageConfig(Language.STANDARD, 1612, "com.baidu.dumi.earphone_v2"))
        add(CallTransLanguageConfig(Language.HENAN, 1618, "com.baidu.dumi.earphone_v2"))
        add(CallTransLanguageConfig(Language.DONGBEI, 1618, "com.baidu.dumi.earphone_v2"))
        add(CallTransLanguageConfig(Language.SICHUAN, 1618, "com.baidu.dumi.earphone_v2"))
        add(CallTransLanguageConfig(Language.XIAN, 1618, "com.baidu.dumi.earphone_v2"))
        add(CallTransLanguageConfig(Language.HEFEI, 1618, "com.baidu.dumi.earphone_v2"))
        add(CallTransLanguageConfig(Language.SHANDONG, 1618, "com.baidu.dumi.earphone_v2"))
        add(CallTransLanguageConfig(Language.HEBEI, 1618, "com.baidu.dumi.earphone_v2"))
        add(CallTransLanguageConfig(Language.KUNMING, 1618, "com.baidu.dumi.earphone_v2"))
        add(CallTransLanguageConfig(Language.WUHAN, 1618, "com.baidu.dumi.earphone_v2"))
    }

    var selectedLanguage: CallTransLanguageConfig
        get() {
            // With nothing stored, the preference lookup defaults to STANDARD's dec value.
            val select = PrefsHelper.getValue(BaseApplication.getAppContext(), SELECT_LANGUAGE, Language.STANDARD.dec)
            for (language in languages) {
                if (select == language.language.dec) return language
            }
            // A stored value that matches no entry falls back to a new STANDARD config, not to an
            // entry of the list.
            return CallTransLanguageConfig(Language.STANDARD, 1612, "com.baidu.dumi.earphone_v2")
        }
        set(value) {
            PrefsHelper.putValue(BaseApplication.getAppContext(), SELECT_LANGUAGE, value.language.dec)
        }

    /**
     * Gives the position of the stored language in languages, or 0 when none matches. Each loop
     * step reads preferences again through selectedLanguage.
     */
    val selectedLanguageIndex: Int
        get() {
            for (i in languages.indices) {
                if (languages[i].language.dec == selectedLanguage.language.dec) return i
            }
            return 0
        }
}
