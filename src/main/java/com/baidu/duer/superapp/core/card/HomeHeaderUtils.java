/*
 * Finds the view with the home header id in an activity and returns it as a CardController.
 * Returns null when the activity is null, the view is missing, or the view is another type;
 * instanceof also covers a null view.
 */
package com.baidu.duer.superapp.core.card;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.core.ViewIds;
import com.baidu.duer.superapp.core.fragment.card.CardController;

public final class HomeHeaderUtils {

    @Nullable
    public static CardController findHomeHeader(Activity activity) {
        CardController controller = null;

        if (activity != null) {
            View child = activity.findViewById(ViewIds.home_header);
            if (child instanceof CardController) {
                controller = (CardController) child;
            }
        }

        return controller;
    }
}
