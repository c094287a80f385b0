/*
 * Item data with no fields that always reports itself as valid.
 */
package com.baidu.android.skeleton.card.creator;

import com.baidu.android.skeleton.card.base.BaseItemData;

/**
 * @ClassName EmptyInfo
 */
public class EmptyInfo extends BaseItemData {
  @Override
  public boolean isInvalid() {
    return false;
  }
}
