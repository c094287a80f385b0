/*
 * A serializable song record whose three nullable strings start empty, not null.
 */
package com.baidu.duer.superapp.service.audio

import java.io.Serializable

class MiguSong : Serializable {
    var musicId: String? = ""
    var deepLink: String? = ""
    var listenUrl: String? = ""
}
