/*
 * Builds separate renderers for a TransData item's source text and its result.
 */
package com.baidu.duer.superapp.trans.renderer;

import com.baidu.duer.superapp.trans.data.TransData;

public interface TransItemFactory {
    TransItemRenderer createSourceRenderer(TransData data);

    TransItemRenderer createResultRenderer(TransData data);
}
