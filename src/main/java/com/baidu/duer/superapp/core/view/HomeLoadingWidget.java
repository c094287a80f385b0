/*
 * Provides a CommonLoadingWidget that uses the home loading layout and is also usable as a
 * LoadingTrigger, with every constructor chaining to the three-argument superclass constructor.
 */
package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.duer.superapp.core.CoreLayoutIds;

public class HomeLoadingWidget extends CommonLoadingWidget implements LoadingTrigger {

    public HomeLoadingWidget(Context context) {
        this(context, null);
    }

    public HomeLoadingWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeLoadingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // The superclass obtains its layout through this override, so changing the id changes what
        // gets inflated.
        return CoreLayoutIds.home_loading_layout;
    }
}
