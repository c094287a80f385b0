package com.baidu.duer.superapp.device;

/**
 * Data-binding variable and field ids of the device bindings (what a generated BR holds).
 * 0 is the whole object; names shared with DataBinderMapperImpl's InnerBrLookup keep its numbers.
 */
public final class BindingIds {
    public static final int _all = 0;
    public static final int all = _all;
    public static final int DeviceInfoObservable = _all;
    /** A LiveData field reports its change as the whole object. */
    public static final int modelLiveData = _all;
    public static final int icon = 2;
    public static final int selected = 4;
    public static final int title = 6;
    public static final int checked = 9;
    public static final int deviceCard = 10;
    public static final int index = 11;
    public static final int text = 13;
    public static final int value = 14;
    public static final int viewModel = 15;
    public static final int visible = 16;
}
