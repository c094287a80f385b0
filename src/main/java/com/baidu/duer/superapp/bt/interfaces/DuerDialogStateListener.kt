/*
 * Callback interface that reports a speech dialog's move between idle, listening, thinking and
 * speaking.
 */
package com.baidu.duer.superapp.bt.interfaces

/**
 * 对话状态监听
 */

interface DuerDialogStateListener {

    fun onDialogStateChanged(state: DuerDialogState)

    enum class DuerDialogState {

        IDLE,
        LISTENING,
        THINKING,
        SPEAKING
    }
}
