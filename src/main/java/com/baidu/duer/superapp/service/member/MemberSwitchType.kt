package com.baidu.duer.superapp.service.member

/**
 * @Description 注意：该SwitchType只针对小度屏成员
 */
enum class MemberSwitchType {
    /**
     * This is the sole constant, so a when over this enum needs one branch.
     */
    MUSIC_FAVORITE //听歌偏好配置接口
}
