/*
 * Subclass of Toast that only passes the context to its constructor.
 */
package com.baidu.duer.superapp.commonui.toast;

import android.content.Context;
import android.widget.Toast;

public class FeedToast extends Toast {
    public FeedToast(Context context) {
        super(context);
    }
}
