/*
 * Data-binding mapper for a module that has no binding layouts of its own. Its layout and tag
 * tables are empty, so it resolves no binding itself and relies on the two mappers returned by
 * collectDependencies. It also maps binding-variable ids 0 to 8 to their names.
 */
package com.baidu.duer.oversea.voicenote;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public List<DataBinderMapper> collectDependencies() {
    // Returns the library's base-adapters mapper and the device module's mapper, so layouts
    // declared there can still be bound.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.baidu.duer.superapp.device.DataBinderMapperImpl());
    return result;
  }

  /**
   * This table is empty, so get returns 0 for every id and the tag checks below never throw.
   */
  private static final SparseIntArray viewTagIds = new SparseIntArray(0);

  private static class LayoutIds {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Whatever the layoutId, this method ends by returning null.
    if (viewTagIds.get(layoutId) > 0) {
      if(view.getTag() == null) {
          throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null tag or an unknown tag gives 0. Because the table is empty, every tag gives 0.
    Integer tmpVal = LayoutIds.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int internalId) {
    // A null or empty array returns null before views[0] is read.
    if (views == null || views.length == 0)  {
      return null;
    }
    if (viewTagIds.get(internalId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Ids 0 to 8 return their names, and any other id returns null.
    return BrIds.brIdNames.get(id);
  }

  private static class BrIds {
    static final SparseArray<String> brIdNames = new SparseArray<String>(9);
    static {
      brIdNames.put(0, "_all");
      brIdNames.put(1, "cardCreator");
      brIdNames.put(2, "icon");
      brIdNames.put(3, "isArrowShow");
      brIdNames.put(4, "selected");
      brIdNames.put(5, "subtitle");
      brIdNames.put(6, "title");
      brIdNames.put(7, "type");
      brIdNames.put(8, "viewmodel");
    }
  }
}
