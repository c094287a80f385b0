/*
 * Plain Android View component named "View", relying entirely on the base class for attributes and
 * binding.
 */
package com.baidu.android.prometheus.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

public class ViewComponent extends Component<View> {

    @Override
    public String getName() {
        return "View";
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull Context context) {
        return new View(context);
    }
}
