package com.baidu.duer.superapp.voice.ui;

/**
 * 语音asr视图
 */
public interface AsrDialogView {

    /**
     * Implementations must end with setAsrView(null), or the manager keeps treating the dialog as
     * showing.
     */
    void dismiss();

    void showHint(String text);

    /**
     * @param type 1 listening, 2 thinking, 3 speaking, 4 wakeup tone finished
     */
    void updateWaveState(int type);

}
