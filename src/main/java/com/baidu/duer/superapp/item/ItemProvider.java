/*
 * Supplies one optional Stub item, so callers must handle a null return.
 */
package com.baidu.duer.superapp.item;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.model.Stub;

public interface ItemProvider {
    @Nullable
    Stub getItem();
}
