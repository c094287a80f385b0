/*
 * Numbers the data-binding variables, starting at 0 for _all and then in alphabetical order of
 * name. The binding classes compare setVariable ids against these, so renumbering one changes
 * which branch accepts a variable.
 */
package com.baidu.duer.oversea.equalizer;

/**
 * Data-binding variable ids, as DataBinderMapperImpl numbers them.
 */
public class BR {
    public static final int _all = 0;
    public static final int cardCreator = 1;
    public static final int click = 2;
    public static final int clickProxy = 3;
    public static final int countDownListener = 4;
    public static final int globalVm = 5;
    public static final int icon = 6;
    public static final int isArrowShow = 7;
    public static final int selected = 8;
    public static final int subtitle = 9;
    public static final int title = 10;
    public static final int type = 11;
    public static final int viewmodel = 12;
    public static final int vm = 13;
}
