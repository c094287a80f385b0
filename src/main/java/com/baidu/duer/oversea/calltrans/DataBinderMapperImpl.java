/*
 * Maps this module's data-binding layouts to their generated binding classes. A resource layout id
 * is first turned into a local number from 1 to 4 through INTERNAL_LAYOUT_ID_LOOKUP, and that
 * number picks a case. In that case the view's tag must equal the expected layout string before
 * the binding is built. getLayoutId turns a tag back into a resource id, and convertBrIdToString
 * turns a binding variable id into its name. Ids and tags this module does not know yield null or
 * 0, and collectDependencies returns two further mapper instances.
 */
package com.baidu.duer.oversea.calltrans;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.oversea.calltrans.databinding.DeviceActivityCallRecordDetailsBindingImpl;
import com.baidu.duer.oversea.calltrans.databinding.DeviceActivityCallTransDetailsBindingImpl;
import com.baidu.duer.oversea.calltrans.databinding.DeviceActivityCallTransListBindingImpl;
import com.baidu.duer.oversea.calltrans.databinding.DeviceFragmentCallTransDetailBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * an unknown layout.
   */
  private static final int LAYOUT_DEVICEACTIVITYCALLRECORDDETAILS = 1;

  private static final int LAYOUT_DEVICEACTIVITYCALLTRANSDETAILS = 2;

  private static final int LAYOUT_DEVICEACTIVITYCALLTRANSLIST = 3;

  private static final int LAYOUT_DEVICEFRAGMENTCALLTRANSDETAIL = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(CallTransLayouts.device_activity_call_record_details, LAYOUT_DEVICEACTIVITYCALLRECORDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CallTransLayouts.device_activity_call_trans_details, LAYOUT_DEVICEACTIVITYCALLTRANSDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CallTransLayouts.device_activity_call_trans_list, LAYOUT_DEVICEACTIVITYCALLTRANSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CallTransLayouts.device_fragment_call_trans_detail, LAYOUT_DEVICEFRAGMENTCALLTRANSDETAIL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id gives 0, skips the switch and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A missing tag throws a RuntimeException, and a tag that does not match throws an
      // IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DEVICEACTIVITYCALLRECORDDETAILS: {
          // For device_activity_call_record_details the lookup gives 1, and only the tag
          // "layout/device_activity_call_record_details_0" builds its binding.
          if("layout/device_activity_call_record_details_0".equals(tag)) {
            return new DeviceActivityCallRecordDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_activity_call_record_details is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEACTIVITYCALLTRANSDETAILS: {
          if("layout/device_activity_call_trans_details_0".equals(tag)) {
            return new DeviceActivityCallTransDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_activity_call_trans_details is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEACTIVITYCALLTRANSLIST: {
          if("layout/device_activity_call_trans_list_0".equals(tag)) {
            return new DeviceActivityCallTransListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_activity_call_trans_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEFRAGMENTCALLTRANSDETAIL: {
          if("layout/device_fragment_call_trans_detail_0".equals(tag)) {
            return new DeviceFragmentCallTransDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_fragment_call_trans_detail is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There are no cases, so a known id whose first view has a tag still falls through to null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same as an unknown one.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check guards the unboxing, so an unknown tag gives 0 instead of a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id outside 0 to 8; for example, id 6 gives "title".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.baidu.duer.superapp.device.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Maps binding variable ids 0 to 8 to their names, where 0 is "_all".
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "cardCreator");
      sKeys.put(2, "icon");
      sKeys.put(3, "isArrowShow");
      sKeys.put(4, "selected");
      sKeys.put(5, "subtitle");
      sKeys.put(6, "title");
      sKeys.put(7, "type");
      sKeys.put(8, "viewmodel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Maps a tag string to its resource layout id, the reverse direction of the tag check in
     * getDataBinder.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/device_activity_call_record_details_0", com.baidu.duer.oversea.calltrans.CallTransLayouts.device_activity_call_record_details);
      sKeys.put("layout/device_activity_call_trans_details_0", com.baidu.duer.oversea.calltrans.CallTransLayouts.device_activity_call_trans_details);
      sKeys.put("layout/device_activity_call_trans_list_0", com.baidu.duer.oversea.calltrans.CallTransLayouts.device_activity_call_trans_list);
      sKeys.put("layout/device_fragment_call_trans_detail_0", com.baidu.duer.oversea.calltrans.CallTransLayouts.device_fragment_call_trans_detail);
    }
  }
}
