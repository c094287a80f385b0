/*
 * Third-party speaker variant of GeneralDevice whose init replaces the parent's type tag.
 */
package com.baidu.duer.superapp.core.device.bean

/**  @Desc : 第三方音箱 */
class ThirdPartySpeakerDevice : GeneralDevice() {
    init {
        type = "general_third_party_speaker"
    }
}
