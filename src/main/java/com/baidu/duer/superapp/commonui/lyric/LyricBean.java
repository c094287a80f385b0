/*
 * One lyric line: its text and whether it is the selected one.
 */
package com.baidu.duer.superapp.commonui.lyric;

import java.io.Serializable;

public class LyricBean implements Serializable {
    public String text;
    public boolean isSelected;
}
