/*
 * Holds mutable playback flags and identifiers for a player, and reset returns every field to its
 * declared starting value.
 */
package com.baidu.duer.superapp.device.runtime.state

class PlayerState {

    var url = ""
    var token = ""
    var playing = false
    var paused = false
    var buffering = false
    var muted = false
    var looping = false
    var ready = false
    var seeking = false
    var index = -1
    var active = false
    var visible = false
    var finished = false

    /**
     * Each field must be set back to the same value as its declaration above, so any new field
     * needs a matching line here.
     */
    fun reset() {
        url = ""
        token = ""
        playing = false
        paused = false
        buffering = false
        muted = false
        looping = false
        ready = false
        seeking = false
        index = -1
        active = false
        visible = false
        finished = false
    }
}
