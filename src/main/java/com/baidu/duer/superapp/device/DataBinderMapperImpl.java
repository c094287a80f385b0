/*
 * Maps this module's layouts to their data-binding classes. A layout resource id is turned into a
 * local index from 1 to 10 by bindingIndexes. getDataBinder then checks the root view's tag
 * against the expected "layout/<name>_0" string before constructing the matching binding.
 * getLayoutId performs the reverse lookup from tag string to layout id. convertBrIdToString names
 * binding variable ids. Layouts this mapper does not know yield null or 0, and collectDependencies
 * supplies the base-adapters mapper as a further source.
 */
package com.baidu.duer.superapp.device;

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
    public DataBinderMapperImpl() {
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an unknown layout id. The local indexes therefore start
        // at 1, so the check below fails and the method falls through to null.
        int localizedLayoutId = bindingIndexes.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tagObj = view.getTag();
            // A view without a tag cannot be matched to a layout variant, so this fails hard
            // rather than returning null.
            if (tagObj == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case must accept the tag string that InnerLayoutIdLookup maps to the same
            // layout. Adding a layout means updating the constant, bindingIndexes, this switch and
            // that lookup together.
            switch (localizedLayoutId) {
                case LAYOUT_DEVICEACTIVITYHOLDDOWNQUICKOPERATION: {
                    // The tag must be exactly this string; a view inflated from a different
                    // variant of the layout reaches the throw below.
                    if ("layout/device_activity_hold_down_quick_operation_0".equals(tagObj)) {
                        return new com.baidu.duer.superapp.device.databinding.DeviceActivityHoldDownQuickOperationBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for device_activity_hold_down_quick_operation is invalid. Received: " + tagObj);
                }
                case LAYOUT_DEVICEACTIVITYTWSPROFITTEST: {
                    if ("layout/device_activity_tws_pro_fit_test_0".equals(tagObj)) {
                        return new com.baidu.duer.superapp.device.databinding.DeviceActivityTwsProFitTestBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for device_activity_tws_pro_fit_test is invalid. Received: " + tagObj);
                }
                case LAYOUT_DEVICECOMMONALERTDIALOG: {
                    if ("layout/device_common_alert_dialog_0".equals(tagObj)) {
                        return new com.baidu.duer.superapp.device.databinding.DeviceCommonAlertDialogBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for device_common_alert_dialog is invalid. Received: " + tagObj);
                }
                case LAYOUT_DEVICEFRAGMENTQUICKOPERATIONHOLDDOWN: {
                    if ("layout/device_fragment_quick_operation_hold_down_0".equals(tagObj)) {
                        return new com.baidu.duer.superapp.device.databinding.DeviceFragmentQuickOperationHoldDownBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for device_fragment_quick_operation_hold_down is invalid. Received: " + tagObj);
                }
                case LAYOUT_DEVICEFRAGMENTQUICKOPERATIONSLIP: {
                    if ("layout/device_fragment_quick_operation_slip_0".equals(tagObj)) {
                        return new com.baidu.duer.superapp.device.databinding.DeviceFragmentQuickOperationSlipBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for device_fragment_quick_operation_slip is invalid. Received: " + tagObj);
                }
                case LAYOUT_DEVICEFRAGMENTQUICKOPERATIONTAP: {
                    if ("layout/device_fragment_quick_operation_tap_0".equals(tagObj)) {
                        return new com.baidu.duer.superapp.device.databinding.DeviceFragmentQuickOperationTapBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for device_fragment_quick_operation_tap is invalid. Received: " + tagObj);
                }
                case LAYOUT_DEVICEQUICKOPERATIONHOLDDOWNITEM: {
                    if ("layout/device_quick_operation_hold_down_item_0".equals(tagObj)) {
                        return new com.baidu.duer.superapp.device.databinding.DeviceQuickOperationHoldDownItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for device_quick_operation_hold_down_item is invalid. Received: " + tagObj);
                }
                case LAYOUT_DEVICEQUICKOPERATIONITEM: {
                    if ("layout/device_quick_operation_item_0".equals(tagObj)) {
                        return new com.baidu.duer.superapp.device.databinding.DeviceQuickOperationItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for device_quick_operation_item is invalid. Received: " + tagObj);
                }
                case LAYOUT_DEVICEQUICKOPERATIONNOISECONTROLITEM: {
                    if ("layout/device_quick_operation_noise_control_item_0".equals(tagObj)) {
                        return new com.baidu.duer.superapp.device.databinding.DeviceQuickOperationNoiseControlItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for device_quick_operation_noise_control_item is invalid. Received: " + tagObj);
                }
                case LAYOUT_DEVICESETTINGDEVICEINFO: {
                    if ("layout/device_setting_device_info_0".equals(tagObj)) {
                        return new com.baidu.duer.superapp.device.databinding.DeviceSettingDeviceInfoBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for device_setting_device_info is invalid. Received: " + tagObj);
                }
            }
        }
        // Reached only when the layout id has no local index here.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Null or empty input returns null before any lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = bindingIndexes.get(layoutId);
        // This checks only the first view's tag: a missing tag throws, and in every other case the
        // method returns null.
        if (localizedLayoutId > 0) {
            final Object tagObj = views[0].getTag();
            if (tagObj == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the same value returned for a tag missing from the lookup.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // Unboxes the stored id, with 0 standing in when the map has no entry.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id outside 0 to 8, so callers can receive null.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The one dependency returned is the androidx base-adapters mapper, so lookups this mapper
        // cannot answer can be tried there.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Local indexes run from 1 to 10 and must stay unique. The value 0 is reserved, because
     * bindingIndexes reports a missing key as 0.
     */
    private static final int LAYOUT_DEVICEACTIVITYHOLDDOWNQUICKOPERATION = 1;

    private static final int LAYOUT_DEVICEACTIVITYTWSPROFITTEST = 2;

    private static final int LAYOUT_DEVICECOMMONALERTDIALOG = 3;

    private static final int LAYOUT_DEVICEFRAGMENTQUICKOPERATIONHOLDDOWN = 4;

    private static final int LAYOUT_DEVICEFRAGMENTQUICKOPERATIONSLIP = 5;

    private static final int LAYOUT_DEVICEFRAGMENTQUICKOPERATIONTAP = 6;

    private static final int LAYOUT_DEVICEQUICKOPERATIONHOLDDOWNITEM = 7;

    private static final int LAYOUT_DEVICEQUICKOPERATIONITEM = 8;

    private static final int LAYOUT_DEVICEQUICKOPERATIONNOISECONTROLITEM = 9;

    private static final int LAYOUT_DEVICESETTINGDEVICEINFO = 10;

    /**
     * Keyed by DeviceLayouts resource id, valued by the local index used in the getDataBinder
     * switch.
     */
    private static final SparseIntArray bindingIndexes;
    static {
        // Sized for the ten entries put below.
        bindingIndexes = new SparseIntArray(10);
        bindingIndexes.put(DeviceLayouts.device_activity_hold_down_quick_operation, LAYOUT_DEVICEACTIVITYHOLDDOWNQUICKOPERATION);
        bindingIndexes.put(DeviceLayouts.device_activity_tws_pro_fit_test, LAYOUT_DEVICEACTIVITYTWSPROFITTEST);
        bindingIndexes.put(DeviceLayouts.device_common_alert_dialog, LAYOUT_DEVICECOMMONALERTDIALOG);
        bindingIndexes.put(DeviceLayouts.device_fragment_quick_operation_hold_down, LAYOUT_DEVICEFRAGMENTQUICKOPERATIONHOLDDOWN);
        bindingIndexes.put(DeviceLayouts.device_fragment_quick_operation_slip, LAYOUT_DEVICEFRAGMENTQUICKOPERATIONSLIP);
        bindingIndexes.put(DeviceLayouts.device_fragment_quick_operation_tap, LAYOUT_DEVICEFRAGMENTQUICKOPERATIONTAP);
        bindingIndexes.put(DeviceLayouts.device_quick_operation_hold_down_item, LAYOUT_DEVICEQUICKOPERATIONHOLDDOWNITEM);
        bindingIndexes.put(DeviceLayouts.device_quick_operation_item, LAYOUT_DEVICEQUICKOPERATIONITEM);
        bindingIndexes.put(DeviceLayouts.device_quick_operation_noise_control_item, LAYOUT_DEVICEQUICKOPERATIONNOISECONTROLITEM);
        bindingIndexes.put(DeviceLayouts.device_setting_device_info, LAYOUT_DEVICESETTINGDEVICEINFO);
    }

    /**
     * Nested holder, so these names are built only when convertBrIdToString first touches the
     * class.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(9);
        static {
            // Id 0, "_all", sits beside the eight variable names, one entry per id from 0 to 8.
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

    /**
     * Reverse map from a root-view tag string to its DeviceLayouts id; it is also held in a nested
     * class, so it is filled on first use.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

        static {
            // Keys must match the tag strings tested in getDataBinder, or getLayoutId and
            // getDataBinder disagree on a layout.
            sKeys.put("layout/device_activity_hold_down_quick_operation_0", DeviceLayouts.device_activity_hold_down_quick_operation);
            sKeys.put("layout/device_activity_tws_pro_fit_test_0", DeviceLayouts.device_activity_tws_pro_fit_test);
            sKeys.put("layout/device_common_alert_dialog_0", DeviceLayouts.device_common_alert_dialog);
            sKeys.put("layout/device_fragment_quick_operation_hold_down_0", DeviceLayouts.device_fragment_quick_operation_hold_down);
            sKeys.put("layout/device_fragment_quick_operation_slip_0", DeviceLayouts.device_fragment_quick_operation_slip);
            sKeys.put("layout/device_fragment_quick_operation_tap_0", DeviceLayouts.device_fragment_quick_operation_tap);
            sKeys.put("layout/device_quick_operation_hold_down_item_0", DeviceLayouts.device_quick_operation_hold_down_item);
            sKeys.put("layout/device_quick_operation_item_0", DeviceLayouts.device_quick_operation_item);
            sKeys.put("layout/device_quick_operation_noise_control_item_0", DeviceLayouts.device_quick_operation_noise_control_item);
            sKeys.put("layout/device_setting_device_info_0", DeviceLayouts.device_setting_device_info);
        }
    }
}
