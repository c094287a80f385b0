/*
 * Plain data holder that extends ListInfo with public display and refresh flags and a
 * string-to-string extra map that starts empty rather than null.
 */
package com.baidu.duer.superapp.core.container.info;

import com.baidu.android.skeleton.container.container.ListInfo;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class CommonListInfo extends ListInfo {
    public boolean isImageIndicator;
    public int onSelected;
    public int onDeselected;
    @NotNull
    public boolean onResumeRefresh = false;
    public boolean forbidden;
    public HashMap<String, String> mExtra = new HashMap<>();
}
