/*
 * Maps layout resource IDs to the data-binding classes for four equalizer layouts, and supplies
 * the name tables the binding framework asks for. getDataBinder turns an app layout ID into a
 * local code from 1 to 4. It then checks the root view's tag against the one expected string
 * before constructing the matching *BindingImpl. getLayoutId goes the other way, from a tag to a
 * layout ID, and convertBrIdToString turns a binding-variable number into its name. All tables are
 * static and filled once during class initialization.
 */
package com.baidu.duer.oversea.equalizer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.oversea.equalizer.databinding.EqualizerFragmentEqCustomBindingImpl;
import com.baidu.duer.oversea.equalizer.databinding.EqualizerFragmentEqNotesBindingImpl;
import com.baidu.duer.oversea.equalizer.databinding.EqualizerFragmentEqSuccessBindingImpl;
import com.baidu.duer.oversea.equalizer.databinding.EqualizerFragmentEqualizerHomepageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 must mean
   * "not one of these layouts".
   */
  private static final int LAYOUT_EQUALIZERFRAGMENTEQCUSTOM = 1;

  private static final int LAYOUT_EQUALIZERFRAGMENTEQNOTES = 2;

  private static final int LAYOUT_EQUALIZERFRAGMENTEQSUCCESS = 3;

  private static final int LAYOUT_EQUALIZERFRAGMENTEQUALIZERHOMEPAGE = 4;

  /**
   * Built in the static block below with exactly four entries; the keys are app layout IDs and the
   * values are the codes above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.baidu.duer.oversea.equalizer.LayoutIds.equalizer_fragment_eq_custom, LAYOUT_EQUALIZERFRAGMENTEQCUSTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.baidu.duer.oversea.equalizer.LayoutIds.equalizer_fragment_eq_notes, LAYOUT_EQUALIZERFRAGMENTEQNOTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.baidu.duer.oversea.equalizer.LayoutIds.equalizer_fragment_eq_success, LAYOUT_EQUALIZERFRAGMENTEQSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.baidu.duer.oversea.equalizer.LayoutIds.equalizer_fragment_equalizer_homepage, LAYOUT_EQUALIZERFRAGMENTEQUALIZERHOMEPAGE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, an ID not put above reads back as 0, fails the > 0 test, and the method returns
    // null without touching the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A null tag throws RuntimeException. A non-null tag that differs from the expected string
      // throws IllegalArgumentException naming the layout, so a mismatched view never gets a
      // binding.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_EQUALIZERFRAGMENTEQCUSTOM: {
          if("layout/equalizer_fragment_eq_custom_0".equals(tag)) {
            return new EqualizerFragmentEqCustomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for equalizer_fragment_eq_custom is invalid. Received: " + tag);
        }
        case  LAYOUT_EQUALIZERFRAGMENTEQNOTES: {
          if("layout/equalizer_fragment_eq_notes_0".equals(tag)) {
            return new EqualizerFragmentEqNotesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for equalizer_fragment_eq_notes is invalid. Received: " + tag);
        }
        case  LAYOUT_EQUALIZERFRAGMENTEQSUCCESS: {
          if("layout/equalizer_fragment_eq_success_0".equals(tag)) {
            return new EqualizerFragmentEqSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for equalizer_fragment_eq_success is invalid. Received: " + tag);
        }
        case  LAYOUT_EQUALIZERFRAGMENTEQUALIZERHOMEPAGE: {
          if("layout/equalizer_fragment_equalizer_homepage_0".equals(tag)) {
            return new EqualizerFragmentEqualizerHomepageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for equalizer_fragment_equalizer_homepage is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which keeps views[0] below from
    // failing.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. Every path through this method, known layout or not,
      // ends in null unless that check throws.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag gives 0, the same "absent" value used by INTERNAL_LAYOUT_ID_LOOKUP.
    // For example, "layout/equalizer_fragment_eq_notes_0" gives
    // LayoutIds.equalizer_fragment_eq_notes.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for IDs outside 0 to 13, so callers get null rather than an
    // exception.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list and new mapper instances are created on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.baidu.duer.superapp.device.DataBinderMapperImpl());
    return result;
  }

  /**
   * The JVM initializes a nested holder class only on first use, so these tables are built on the
   * first convertBrIdToString or getLayoutId call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "cardCreator");
      sKeys.put(2, "click");
      sKeys.put(3, "clickProxy");
      sKeys.put(4, "countDownListener");
      sKeys.put(5, "globalVm");
      sKeys.put(6, "icon");
      sKeys.put(7, "isArrowShow");
      sKeys.put(8, "selected");
      sKeys.put(9, "subtitle");
      sKeys.put(10, "title");
      sKeys.put(11, "type");
      sKeys.put(12, "viewmodel");
      sKeys.put(13, "vm");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The four keys must equal the tag strings tested in getDataBinder, or a tag accepted there
     * would map to 0 here.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/equalizer_fragment_eq_custom_0", com.baidu.duer.oversea.equalizer.LayoutIds.equalizer_fragment_eq_custom);
      sKeys.put("layout/equalizer_fragment_eq_notes_0", com.baidu.duer.oversea.equalizer.LayoutIds.equalizer_fragment_eq_notes);
      sKeys.put("layout/equalizer_fragment_eq_success_0", com.baidu.duer.oversea.equalizer.LayoutIds.equalizer_fragment_eq_success);
      sKeys.put("layout/equalizer_fragment_equalizer_homepage_0", com.baidu.duer.oversea.equalizer.LayoutIds.equalizer_fragment_equalizer_homepage);
    }
  }
}
