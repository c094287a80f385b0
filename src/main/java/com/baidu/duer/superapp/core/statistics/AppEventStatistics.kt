/*
 * Builds app-usage statistics events and hands them to StatisticsUtil, one stateless top-level
 * function per event, so they can be called in any order. Each function names its event by a fixed
 * appserver URI. The simplest ones call postAppServerEvent with no data. The rest build a tags map
 * holding an XCategory label plus any caller-supplied ext strings, then call
 * postAppServerEventWithTags. Only the translation-failure report also fills the second argument.
 */
package com.baidu.duer.superapp.core.statistics

fun reportHomePageDisplay() {
    StatisticsUtil.postAppServerEvent("dueros://appserver/dma-oversea/HomePageDisplay", null)
}

fun reportTranscriptionLocalPush() {
    val tags = HashMap<String, String>()
    // The XCategory value here is the same one reportListPageDisplay uses, so both transcription
    // events share one category.
    tags.put("XCategory", "耳机通话转写")
    StatisticsUtil.postAppServerEventWithTags("dueros://appserver/dma_call_transcription/InvokeLocalPush", null, tags)
}

fun reportLanguageSwitch(ext0: String, ext1: String, ext2: String) {
    val tags = HashMap<String, String>()
    tags.put("XCategory", "耳机翻译")
    // ext0 to ext2 are stored unchanged under fixed keys, and their meaning comes from the caller.
    tags.put("ext0", ext0)
    tags.put("ext1", ext1)
    tags.put("ext2", ext2)
    StatisticsUtil.postAppServerEventWithTags("dueros://appserver/tws_trans_oversea/LanguageSwitch", null, tags)
}

fun reportListPageDisplay() {
    val tags = HashMap<String, String>()
    tags.put("XCategory", "耳机通话转写")
    StatisticsUtil.postAppServerEventWithTags("dueros://appserver/dma_call_transcription/ListPageDisplay", null, tags)
}

fun reportEnterSettingPage() {
    StatisticsUtil.postAppServerEvent("dueros://appserver/dma-oversea/EnterSettingPage", null)
}

fun reportSettingTapPage(ext0: String) {
    val tags = HashMap<String, String>()
    tags.put("XCategory", "海外版设置页")
    tags.put("ext0", ext0)
    StatisticsUtil.postAppServerEventWithTags("dueros://appserver/dma-oversea/EnterSettingTapPage", null, tags)
}

fun reportTranslationFailure(ext0: String, ext1: String, code: String, message: String) {
    // code and message go into this separate elements map rather than into the tags, keeping
    // failure details apart from the category and ext fields.
    val elements = HashMap<String, String>()
    elements.put("code", code)
    elements.put("message", message)
    val tags = HashMap<String, String>()
    tags.put("XCategory", "耳机翻译")
    tags.put("ext0", ext0)
    tags.put("ext1", ext1)
    StatisticsUtil.postAppServerEventWithTags("dueros://appserver/tws_trans_oversea/TranslationFailure", elements, tags)
}

fun reportTranslationStart(ext0: String, ext1: String, ext2: String) {
    // Builds the same tag layout as reportLanguageSwitch and posts it under a different event
    // path.
    val tags = HashMap<String, String>()
    tags.put("XCategory", "耳机翻译")
    tags.put("ext0", ext0)
    tags.put("ext1", ext1)
    tags.put("ext2", ext2)
    StatisticsUtil.postAppServerEventWithTags("dueros://appserver/tws_trans_oversea/TranslationStartClicked", null, tags)
}

fun reportEnterPersonalPage() {
    StatisticsUtil.postAppServerEvent("dueros://appserver/dma-oversea/EnterPersonalPage", null)
}

fun reportLoginStatus(ext0: String) {
    val tags = HashMap<String, String>()
    tags.put("XCategory", "海外版登录")
    tags.put("ext0", ext0)
    StatisticsUtil.postAppServerEventWithTags("dueros://appserver/dma-oversea/LoginStatus", null, tags)
}
