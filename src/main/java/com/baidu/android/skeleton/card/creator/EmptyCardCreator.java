/*
 * Card creator that inflates a fixed empty-card layout and does nothing on create or bind.
 */
package com.baidu.android.skeleton.card.creator;

import android.view.View;

import androidx.annotation.Keep;

import com.baidu.android.skeleton.ContainerLayouts;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.CommonItemInfo;

/**
 * @ClassName EmptyCardCreator
 */
@Keep
public class EmptyCardCreator extends BaseCardCreator {
  @Override
  protected int layout() {
    return ContainerLayouts.common_empty_card;
  }

  @Override
  protected void onCreateView(View itemView) {

  }

  @Override
  protected void onBindView(CommonItemInfo itemInfo, int position) {

  }

  @Override
  protected int typeId() {
    // Reports type 0 whatever item is bound; RecyclerViewDivider draws no divider before a row
    // whose view type is 0.
    return 0;
  }
}
