/*
 * Holds the GoBack navigation directive name; @Keep stops shrinkers from removing it.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.page;

import androidx.annotation.Keep;

/**
 * directive.
 */
@Keep
public final class NavigationApiConstants$Directives$GoBack {
    public static final String NAME = "GoBack";
}
