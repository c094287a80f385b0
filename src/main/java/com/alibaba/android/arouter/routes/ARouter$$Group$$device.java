/*
 * Registers the "device" group: loadInto puts 34 activity routes into the caller's map, each keyed
 * by "/device/" plus the simple class name and built with the group name "device". The target
 * classes come from several packages (device.ui, device.test, device.tws, device.find.ui,
 * device.oobe, device.voicecmd, device.activity), so the group follows the path prefix and not the
 * package layout. No entry declares parameter types, and every entry uses priority -1 and extra
 * Integer.MIN_VALUE. The method touches only the map it is given and keeps no state of its own.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.baidu.duer.superapp.device.activity.FeedVideoActivity;
import com.baidu.duer.superapp.device.find.ui.TwsFindGuideActivity;
import com.baidu.duer.superapp.device.find.ui.TwsFindPermissionDeclareActivity;
import com.baidu.duer.superapp.device.find.ui.TwsFindSettingActivity;
import com.baidu.duer.superapp.device.oobe.TwsOOBEActivity;
import com.baidu.duer.superapp.device.oobe.TwsProOOBEActivity;
import com.baidu.duer.superapp.device.test.BleBQBActivity;
import com.baidu.duer.superapp.device.test.DmaDebugActivity;
import com.baidu.duer.superapp.device.test.ProductionTestActivity;
import com.baidu.duer.superapp.device.test.TestDmaCommandActivity;
import com.baidu.duer.superapp.device.test.TestPeripheralRecordActivity;
import com.baidu.duer.superapp.device.test.monitor.ExceptionMsgListAcitivity;
import com.baidu.duer.superapp.device.tws.connect.TwsConnectActivity;
import com.baidu.duer.superapp.device.tws.connect.TwsTypeDeviceListActivity;
import com.baidu.duer.superapp.device.tws.setting.DmaSettingActivity;
import com.baidu.duer.superapp.device.tws.setting.fittest.TwsProFitDetectionActivity;
import com.baidu.duer.superapp.device.tws.setting.othersetting.TwsProOtherSettingsActivity;
import com.baidu.duer.superapp.device.tws.setting.quickoperation.HoldDownQuickOperationActivity;
import com.baidu.duer.superapp.device.tws.setting.quickoperation.TwsProQuickOperationActivity;
import com.baidu.duer.superapp.device.tws.setting.tap.TapSettingActivity;
import com.baidu.duer.superapp.device.ui.BTDisplayActivity;
import com.baidu.duer.superapp.device.ui.BracketConnectActivity;
import com.baidu.duer.superapp.device.ui.BracketPairActivity;
import com.baidu.duer.superapp.device.ui.DmaDeviceListActivity;
import com.baidu.duer.superapp.device.ui.FmDisplayActivity;
import com.baidu.duer.superapp.device.ui.FmGuideActivity;
import com.baidu.duer.superapp.device.ui.FmSettingActivity;
import com.baidu.duer.superapp.device.ui.SoundModeChangingActivity;
import com.baidu.duer.superapp.device.ui.SoundModeSettingActivity;
import com.baidu.duer.superapp.device.ui.SpeechSettingActivity;
import com.baidu.duer.superapp.device.ui.TWSNewFeatureTtsActivity;
import com.baidu.duer.superapp.device.ui.ThirdPartyDeviceSettingActivity;
import com.baidu.duer.superapp.device.ui.WifiSleepPolicySettingActivity;
import com.baidu.duer.superapp.device.voicecmd.VoiceCmdSettingsActivity;

import java.util.Map;

/**
 * Holds no fields, so one instance can be used any number of times, and each use writes the same
 * 34 entries.
 */
public class ARouter$$Group$$device implements IRouteGroup {
  /**
   * The puts run in alphabetical key order, which only matters if two keys were equal, because the
   * later put would then win; no two keys here are equal, so all 34 entries survive.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys are case-sensitive: the key is "/device/BTDisplayActivity" while the stored path is
    // "/device/btdisplayactivity", and only the key is used for the map lookup.
    atlas.put("/device/BTDisplayActivity", RouteMeta.build(RouteType.ACTIVITY, BTDisplayActivity.class, "/device/btdisplayactivity", "device", null, -1, -2147483648));
    // BleBQBActivity comes from the device.test package, as do DmaDebugActivity,
    // ProductionTestActivity, TestDmaCommandActivity and TestPeripheralRecordActivity further
    // down. They sit in the same group as the ordinary screens, so they are reachable by path like
    // every other entry here.
    atlas.put("/device/BleBQBActivity", RouteMeta.build(RouteType.ACTIVITY, BleBQBActivity.class, "/device/blebqbactivity", "device", null, -1, -2147483648));
    atlas.put("/device/BracketConnectActivity", RouteMeta.build(RouteType.ACTIVITY, BracketConnectActivity.class, "/device/bracketconnectactivity", "device", null, -1, -2147483648));
    atlas.put("/device/BracketPairActivity", RouteMeta.build(RouteType.ACTIVITY, BracketPairActivity.class, "/device/bracketpairactivity", "device", null, -1, -2147483648));
    atlas.put("/device/DmaDebugActivity", RouteMeta.build(RouteType.ACTIVITY, DmaDebugActivity.class, "/device/dmadebugactivity", "device", null, -1, -2147483648));
    atlas.put("/device/DmaDeviceListActivity", RouteMeta.build(RouteType.ACTIVITY, DmaDeviceListActivity.class, "/device/dmadevicelistactivity", "device", null, -1, -2147483648));
    atlas.put("/device/DmaSettingActivity", RouteMeta.build(RouteType.ACTIVITY, DmaSettingActivity.class, "/device/dmasettingactivity", "device", null, -1, -2147483648));
    // This class lives in device.test.monitor. Its key copies the declared class name character
    // for character, which is how every key in this group is formed, so callers must use that
    // exact spelling.
    atlas.put("/device/ExceptionMsgListAcitivity", RouteMeta.build(RouteType.ACTIVITY, ExceptionMsgListAcitivity.class, "/device/exceptionmsglistacitivity", "device", null, -1, -2147483648));
    // FeedVideoActivity is the only entry taken from device.activity; like the others, it declares
    // no typed extras.
    atlas.put("/device/FeedVideoActivity", RouteMeta.build(RouteType.ACTIVITY, FeedVideoActivity.class, "/device/feedvideoactivity", "device", null, -1, -2147483648));
    atlas.put("/device/FmDisplayActivity", RouteMeta.build(RouteType.ACTIVITY, FmDisplayActivity.class, "/device/fmdisplayactivity", "device", null, -1, -2147483648));
    atlas.put("/device/FmGuideActivity", RouteMeta.build(RouteType.ACTIVITY, FmGuideActivity.class, "/device/fmguideactivity", "device", null, -1, -2147483648));
    atlas.put("/device/FmSettingActivity", RouteMeta.build(RouteType.ACTIVITY, FmSettingActivity.class, "/device/fmsettingactivity", "device", null, -1, -2147483648));
    // HoldDownQuickOperationActivity and TwsProQuickOperationActivity share the
    // tws.setting.quickoperation package but get separate keys, each resolving to its own class.
    atlas.put("/device/HoldDownQuickOperationActivity", RouteMeta.build(RouteType.ACTIVITY, HoldDownQuickOperationActivity.class, "/device/holddownquickoperationactivity", "device", null, -1, -2147483648));
    atlas.put("/device/ProductionTestActivity", RouteMeta.build(RouteType.ACTIVITY, ProductionTestActivity.class, "/device/productiontestactivity", "device", null, -1, -2147483648));
    atlas.put("/device/SoundModeChangingActivity", RouteMeta.build(RouteType.ACTIVITY, SoundModeChangingActivity.class, "/device/soundmodechangingactivity", "device", null, -1, -2147483648));
    atlas.put("/device/SoundModeSettingActivity", RouteMeta.build(RouteType.ACTIVITY, SoundModeSettingActivity.class, "/device/soundmodesettingactivity", "device", null, -1, -2147483648));
    atlas.put("/device/SpeechSettingActivity", RouteMeta.build(RouteType.ACTIVITY, SpeechSettingActivity.class, "/device/speechsettingactivity", "device", null, -1, -2147483648));
    // The stored path lowercases the whole key, so "TWSNewFeatureTtsActivity" becomes
    // "twsnewfeaturettsactivity".
    atlas.put("/device/TWSNewFeatureTtsActivity", RouteMeta.build(RouteType.ACTIVITY, TWSNewFeatureTtsActivity.class, "/device/twsnewfeaturettsactivity", "device", null, -1, -2147483648));
    // TapSettingActivity is the only route from tws.setting.tap; DmaSettingActivity,
    // TwsProFitDetectionActivity and TwsProOtherSettingsActivity come from other subpackages of
    // tws.setting, yet all share this group.
    atlas.put("/device/TapSettingActivity", RouteMeta.build(RouteType.ACTIVITY, TapSettingActivity.class, "/device/tapsettingactivity", "device", null, -1, -2147483648));
    atlas.put("/device/TestDmaCommandActivity", RouteMeta.build(RouteType.ACTIVITY, TestDmaCommandActivity.class, "/device/testdmacommandactivity", "device", null, -1, -2147483648));
    atlas.put("/device/TestPeripheralRecordActivity", RouteMeta.build(RouteType.ACTIVITY, TestPeripheralRecordActivity.class, "/device/testperipheralrecordactivity", "device", null, -1, -2147483648));
    atlas.put("/device/ThirdPartyDeviceSettingActivity", RouteMeta.build(RouteType.ACTIVITY, ThirdPartyDeviceSettingActivity.class, "/device/thirdpartydevicesettingactivity", "device", null, -1, -2147483648));
    // TwsConnectActivity and TwsTypeDeviceListActivity both come from tws.connect and sit in
    // alphabetical position among the other Tws keys, not next to each other.
    atlas.put("/device/TwsConnectActivity", RouteMeta.build(RouteType.ACTIVITY, TwsConnectActivity.class, "/device/twsconnectactivity", "device", null, -1, -2147483648));
    // The three TwsFind entries from device.find.ui differ only in their suffix, so each key must
    // be spelled out in full to reach the intended class.
    atlas.put("/device/TwsFindGuideActivity", RouteMeta.build(RouteType.ACTIVITY, TwsFindGuideActivity.class, "/device/twsfindguideactivity", "device", null, -1, -2147483648));
    atlas.put("/device/TwsFindPermissionDeclareActivity", RouteMeta.build(RouteType.ACTIVITY, TwsFindPermissionDeclareActivity.class, "/device/twsfindpermissiondeclareactivity", "device", null, -1, -2147483648));
    atlas.put("/device/TwsFindSettingActivity", RouteMeta.build(RouteType.ACTIVITY, TwsFindSettingActivity.class, "/device/twsfindsettingactivity", "device", null, -1, -2147483648));
    // TwsOOBEActivity and TwsProOOBEActivity both come from device.oobe but are separate routes
    // with separate keys.
    atlas.put("/device/TwsOOBEActivity", RouteMeta.build(RouteType.ACTIVITY, TwsOOBEActivity.class, "/device/twsoobeactivity", "device", null, -1, -2147483648));
    atlas.put("/device/TwsProFitDetectionActivity", RouteMeta.build(RouteType.ACTIVITY, TwsProFitDetectionActivity.class, "/device/twsprofitdetectionactivity", "device", null, -1, -2147483648));
    atlas.put("/device/TwsProOOBEActivity", RouteMeta.build(RouteType.ACTIVITY, TwsProOOBEActivity.class, "/device/twsprooobeactivity", "device", null, -1, -2147483648));
    atlas.put("/device/TwsProOtherSettingsActivity", RouteMeta.build(RouteType.ACTIVITY, TwsProOtherSettingsActivity.class, "/device/twsproothersettingsactivity", "device", null, -1, -2147483648));
    atlas.put("/device/TwsProQuickOperationActivity", RouteMeta.build(RouteType.ACTIVITY, TwsProQuickOperationActivity.class, "/device/twsproquickoperationactivity", "device", null, -1, -2147483648));
    atlas.put("/device/TwsTypeDeviceListActivity", RouteMeta.build(RouteType.ACTIVITY, TwsTypeDeviceListActivity.class, "/device/twstypedevicelistactivity", "device", null, -1, -2147483648));
    // VoiceCmdSettingsActivity is registered under "/device/", while the bluetooth group registers
    // VoiceCommandActivity under "/bluetooth/", so the two keys cannot overwrite each other.
    atlas.put("/device/VoiceCmdSettingsActivity", RouteMeta.build(RouteType.ACTIVITY, VoiceCmdSettingsActivity.class, "/device/voicecmdsettingsactivity", "device", null, -1, -2147483648));
    // A new device route needs another put whose key starts with "/device/" and whose group
    // argument is "device", which keeps the group equal to the first path segment as every entry
    // here does.
    atlas.put("/device/WifiSleepPolicySettingActivity", RouteMeta.build(RouteType.ACTIVITY, WifiSleepPolicySettingActivity.class, "/device/wifisleeppolicysettingactivity", "device", null, -1, -2147483648));
  }
}
