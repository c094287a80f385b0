/*
 * Holds the language catalogue parsed from a langs.json asset: a default source language, a
 * default target language and named groups of languages. The companion caches one parsed instance
 * in a lateinit field; loadLanguageList fills it on the IO dispatcher, and the lookup functions
 * read it afterwards. getGroupNames and the four preference-backed selection properties check
 * whether the cache is set, but getNameByCode, findSortModel and getLanguage do not, so they need
 * a completed load first. The selection properties store the chosen source and target codes for
 * two separate modes, each under its own preference key.
 */
package com.baidu.duer.trans.model

import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.utils.PrefsHelper
import com.baidu.duer.trans.TransResourceIds
import com.orhanobut.logger.Logger
import java.io.InputStream
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LanguageList : Serializable {
    /**
     * Fastjson fills these through the no-argument constructors and setters; keys absent from the
     * JSON keep these empty defaults.
     */
    var defaultFrom: DefaultFromDTO = DefaultFromDTO()
    var defaultTo: DefaultToDTO = DefaultToDTO()
    var groupData: List<GroupDataDTO> = ArrayList()

    class DefaultFromDTO : Serializable {
        var name: String = ""
        var code: String = ""
    }

    class DefaultToDTO : Serializable {
        var name: String = ""
        var code: String = ""
    }

    class GroupDataDTO : Serializable {
        var group: String = ""
        var data: List<DataDTO> = ArrayList()

        class DataDTO : Serializable {
            var name: String = ""
            var code: String = ""
            var ttsUnsupported: Boolean = false
        }
    }

    companion object {
        const val TAG = "LanguageList"

        /**
         * Shared by all callers and replaced only by loadLanguageList.
         */
        private lateinit var languageList: LanguageList

        /**
         * Flattens the groups in order and gives each entry its group title as letter. Groups
         * A:[x, y] and B:[z] yield x(A), y(A), z(B), which is the adjacent-letter order that
         * LanguageSortAdapter's header logic expects.
         */
        fun buildSortModels(list: LanguageList): List<SortModel> {
            val languages = ArrayList<SortModel>()
            list.groupData.forEach { languageGroup ->
                languageGroup.data.forEach { language ->
                    val model = SortModel()
                    model.name = language.name
                    model.letter = languageGroup.group
                    model.code = language.code
                    model.isTtsUnsupported = language.ttsUnsupported
                    languages.add(model)
                }
            }
            return languages
        }

        fun getGroupNames(): List<String> {
            val list = ArrayList<String>()
            // Before the first load this returns an empty list instead of throwing.
            if (!::languageList.isInitialized) return list
            languageList.groupData.forEach { list.add(it.group) }
            return list
        }

        suspend fun loadLanguageList(reload: Boolean = false): LanguageList = withContext(Dispatchers.IO) {
            // Returns the cached instance unless reload is set or nothing is cached yet. A failed
            // open or parse throws and leaves any earlier cache in place.
            if (!reload && ::languageList.isInitialized) {
                languageList
            } else {
                // 首先解析到class对象中
                val assetManager = BaseApplication.appContext.assets
                // The asset folder name comes from a string resource, so which file is read can
                // depend on the resource configuration.
                val inputStream: InputStream =
                        assetManager.open(
                                BaseApplication.appContext.getString(TransResourceIds.language) + "/langs.json"
                        )
                val sb = StringBuilder()
                // Lines are joined without separators, which JSON tolerates because line breaks
                // are only whitespace between tokens.
                inputStream.bufferedReader(Charsets.UTF_8)
                        .forEachLine {
                            sb.append(it)
                        }
                languageList = JSON.parseObject(sb.toString(), LanguageList::class.java)
                languageList
            }
        }

        fun getNameByCode(code: String): String {
            // Rebuilds the whole flattened list on each call and returns the first matching name,
            // or an empty string when the code is unknown.
            buildSortModels(languageList).forEach {
                if (it.code == code) {
                    return it.name!!
                }
            }
            return ""
        }

        fun findSortModel(code: String): SortModel {
            buildSortModels(languageList).forEach {
                if (it.code == code) {
                    return it
                }
            }
            // When nothing matches, the result is a fresh SortModel with its default fields rather
            // than null.
            return SortModel()
        }

        /** The language entry for code, or an empty entry (TTS supported) when none matches. */
        fun getLanguage(code: String): GroupDataDTO.DataDTO {
            languageList.groupData.forEach { languageGroup ->
                languageGroup.data.forEach {
                    if (it.code == code) {
                        // Returns the cached instance itself, so any change made to it is seen by
                        // later lookups.
                        return it
                    }
                }
            }
            return GroupDataDTO.DataDTO()
        }

        var transFromLanguage: String
            get() {
                // Before a load the fallback is zh; after a load it is the catalogue's default
                // source code. A stored value wins in both cases.
                val defaultFrom: String =
                    if (::languageList.isInitialized) languageList.defaultFrom.code else "zh"
                return PrefsHelper.getValue(BaseApplication.appContext, "key_trans_language_fram", defaultFrom)
            }
            set(language) {
                Logger.t(TAG).d("set selectMultiTransFromLanguage = $language")
                // The key must match the one the getter above reads.
                PrefsHelper.putValue(BaseApplication.appContext, "key_trans_language_fram", language)
            }

        var transToLanguage: String
            get() {
                // Follows the same pattern for the target language, falling back to en before a
                // load.
                val defaultTo: String =
                    if (::languageList.isInitialized) languageList.defaultTo.code else "en"
                return PrefsHelper.getValue(BaseApplication.appContext, "key_trans_language_to", defaultTo)
            }
            set(language) {
                Logger.t(TAG).d("set selectMultiTransToLanguage = $language")
                PrefsHelper.putValue(BaseApplication.appContext, "key_trans_language_to", language)
            }

        var aiTransFromLanguage: String
            get() {
                // The AI mode uses its own keys, so its selection is independent of
                // transFromLanguage while sharing the same defaults.
                val defaultStr: String =
                    if (::languageList.isInitialized) languageList.defaultFrom.code else "zh"
                return PrefsHelper.getValue(
                    BaseApplication.appContext,
                    "key_ai_trans_language_fram",
                    defaultStr
                )
            }
            set(language) {
                Logger.t(TAG).d("set selectAiTransFromLanguage = $language")
                PrefsHelper.putValue(
                    BaseApplication.appContext,
                    "key_ai_trans_language_fram",
                    language
                )
            }

        var aiTransToLanguage: String
            get() {
                val defaultStr: String =
                    if (::languageList.isInitialized) languageList.defaultTo.code else "en"
                return PrefsHelper.getValue(
                    BaseApplication.appContext,
                    "key_ai_trans_language_to",
                    defaultStr
                )
            }
            set(language) {
                Logger.t(TAG).d("set selectAiTransToLanguage = $language")
                PrefsHelper.putValue(
                    BaseApplication.appContext,
                    "key_ai_trans_language_to",
                    language
                )
            }

    }
}
