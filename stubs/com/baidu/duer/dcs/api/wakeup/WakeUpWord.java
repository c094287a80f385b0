// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.api.wakeup;

public class WakeUpWord {
    private final int index;
    private final String word;

    public WakeUpWord(int index, String word) {
        this.index = index;
        this.word = word;
    }

    @Override
    public String toString() {
        return "WakeUpWord{" + index + ", " + word + "}";
    }
}
