/*
 * Base for feed card data, adding the item's int position within its response.
 */
package com.baidu.duer.superapp.core.card;

import com.baidu.android.skeleton.card.base.BaseItemData;

public abstract class FeedItemData extends BaseItemData {
    public int positionInResponse;
}
