/*
 * Turns a stream of translation results into list rows. The first partial result with source text
 * opens a source row. Later partial results rewrite that row in place, and onFinish saves its data
 * to the translation database and closes it. Finished translations come in separately through
 * insert and become result rows. The currentItem field is the only state linking onResult and
 * onFinish, so one result stream must reach them in that order.
 */
package com.baidu.duer.superapp.trans.data;

import android.text.TextUtils;

import com.baidu.duer.superapp.trans.DeviceTransManager;
import com.baidu.duer.superapp.trans.display.BaseRecyclerAdapter;
import com.baidu.duer.superapp.trans.renderer.TransItemFactory;
import com.baidu.duer.superapp.trans.renderer.TransItemRenderer;

public class DataBridge implements TransResultListener,TransDataInserter {
    private static final String tag = DeviceTransManager.tagFor("DataBridge");
    private BaseRecyclerAdapter adapter;
    private TransItemFactory itemFactory;
    private boolean dirty = false;
    // Item currently receiving partial results; cleared when the result finishes
    private TransItemRenderer currentItem;

    public DataBridge(BaseRecyclerAdapter adapter,TransItemFactory itemFactory){
        this.adapter = adapter;
        this.itemFactory = itemFactory;
    }

    @Override
    public void onFinish() {
        if (currentItem != null) {
            Object itemData = currentItem.data;
            if (itemData instanceof TransData) {
                TransData transData = (TransData) itemData;
                // Hint data is shown but never saved.
                if (!transData.isHint()) {
                    DeviceTransManager.getInstance().getTransDatabase().insertTransData(transData);
                }
            }
        }
        // This is cleared even when nothing was saved, so the next onResult opens a new row.
        currentItem = null;
    }

    @Override
    public void onResult(TransData data) {
        if (currentItem != null) {
            Object itemData = currentItem.data;
            if (itemData instanceof TransData) {
                ((TransData)itemData).update(data);
                adapter.updateItem(currentItem);
            }
        } else {
            // While no row is open, a result without source text is dropped, and no row opens
            // until a result carries text.
            if (TextUtils.isEmpty(data.getTransFrom())) {
                return;
            }
            // The row holds its own copy, so later updates change the copy and not the caller's
            // object.
            TransData copy = data.copy();
            currentItem = itemFactory.createSourceRenderer(copy);
            adapter.addItem(currentItem);
        }
    }

    @Override
    public void insert(TransData data) {
        adapter.addItem(itemFactory.createResultRenderer(data));
        com.orhanobut.logger.Logger.t(tag).d("insert result: " + data.toString());
    }
}
