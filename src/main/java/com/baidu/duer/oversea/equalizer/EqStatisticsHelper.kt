/*
 * Sends the equalizer's analytics events through StatisticsUtil. The switch and listen clicks go
 * through postAppServerEventWithTags, with a tag map that holds a fixed category and the caller's
 * value under "ext0". The other four events go through logAppServerEvent, with either no
 * parameters or a single-entry map. The object keeps no state, so its methods can be called in any
 * order.
 */
package com.baidu.duer.oversea.equalizer

import com.baidu.duer.superapp.core.statistics.StatisticsUtil

/**
 * @description 埋点统计
 */
object EqStatisticsHelper {

    //点击开关
    fun logSwitchStatus(state: String) {
        val ubcTags = HashMap<String, String>()
        ubcTags["XCategory"] = "音效定制"
        // The caller's switch state is passed through unchanged as the "ext0" tag. The event's
        // parameter argument is null, so the tags carry all the data.
        ubcTags["ext0"] = state
        StatisticsUtil.postAppServerEventWithTags(
            "dueros://appserver/dma_sound_effects/SwitchClicked",
            null, ubcTags
        )
    }

    //回退按钮
    fun onBackClickOnListening() {
        // Passes null as the parameter map, so the event carries only its URI.
        StatisticsUtil.logAppServerEvent(
            "dueros://appserver/dma-soundeffects/BackClickOnListening", null
        )
    }

    //测试超时
    fun onListenningTimeOut(i: Int) {
        val param = HashMap<String, String>()
        // Prefixes the index with "fc", so an index of 3 is logged as "fc3".
        param["frequency"] = "fc$i"
        StatisticsUtil.logAppServerEvent(
            "dueros://appserver/dma-soundeffects/ListenningTimeOut", param
        )
    }

    //试听数据
    fun onUserListenTestData(listenTestData: String) {
        val param = HashMap<String, String>()
        param["listenTestData"] = listenTestData
        StatisticsUtil.logAppServerEvent(
            "dueros://appserver/dma-soundeffects/ListenTestData", param
        )
    }

    //开始测试
    fun onStartTest() {
        StatisticsUtil.logAppServerEvent(
            "dueros://appserver/dma-soundeffects/StartTest", null
        )
    }

    //试听点击事件
    fun onTryListenClicked(sourcePage: String) {
        val ubcTags = HashMap<String, String>()
        ubcTags["XCategory"] = "音效定制"
        // Uses the same category and "ext0" tag layout as logSwitchStatus, but here the value is
        // the page that started the listen.
        ubcTags["ext0"] = sourcePage
        StatisticsUtil.postAppServerEventWithTags(
            "dueros://appserver/dma_sound_effects/ListenClicked",
            null, ubcTags
        )
    }

}
