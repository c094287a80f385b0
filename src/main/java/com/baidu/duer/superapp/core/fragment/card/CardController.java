/*
 * Lets a caller set the current card, which may be null, and its expanded and refreshing states.
 */
package com.baidu.duer.superapp.core.fragment.card;

import org.jetbrains.annotations.Nullable;

public interface CardController {

    void setCurrent(@Nullable CardItem card);

    void setExpanded(boolean isExpand);

    void setRefreshing(boolean refreshing);
}
