/*
 * Each constant's alias is the string used in requests and responses, and it differs from the
 * constant name except for PRIVACY. For example, HOME_SEE maps to "observed" and DROP_IN to
 * "drop_in". The empty companion object leaves room for extension functions on the enum type.
 */
package com.baidu.duer.superapp.service.member

/**
 * @Description 成员权限类型，与接口入参和出参保持一致
 */
enum class MemberAuthType(val alias: String) {
    PRIVACY("PRIVACY"), //观察模式
    HOME_SEE("observed"), //家庭可见
    SMART_CAPTURE("smartcapture"), //视觉外呼能力管控
    DROP_IN("drop_in"), //是否接收对方观察请求，接收请求后对方可以访问你家设备（RS设备）
    REMOTE_CONTROL("remote_control"), //是否具备远程窥屏控制权，接收对方窥屏请求，接收后对方可以访问你家设备（8X）
    PARENT_CONTROL("parental_control"), //是否具备远程内容管控权，接收对方远程内容管控请求，接收后对方可以访问你家设备（8X、RS设备）
    WATCH_LISTEN("watch_listen"), //远程监听
    WATCH_SET("watch_set"); //远程编辑

    companion object
}
