package com.baidu.duer.trans.model

/**
 * One row of the language picker: a language's display name, its code, and the group letter it is
 * listed under (LanguageList.buildSortModels fills it from langs.json).
 */
class SortModel {
    var name: String = ""
    var letter: String = ""
    var code: String = ""
    var isTtsUnsupported: Boolean = false
}
