/*
 * Turns card payloads, given as a type string plus a JSON data string, into item models tagged
 * with numeric card ids. It also maps those ids to the creator objects that draw them.
 * parseItemData picks a model class from the type string, parses the data with Gson, validates and
 * post-processes the result, then sets mTypeId. createCardCreator accepts exactly those thirteen
 * ids, and setRecycledViewLimits caps the shared view pool for each of them. register hands the
 * provider to the shared Skeleton instance. The id lists in these three methods must be kept in
 * step whenever a card type is added.
 */
package com.baidu.android.skeleton.bootstrap;

import com.baidu.android.skeleton.JsonStringAdapter;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardCreatorProvider;
import com.baidu.android.skeleton.card.base.GlobalRecycledViewPool;
import com.baidu.duer.superapp.device.card.creator.BluetoothDeviceCardCreator;
import com.baidu.duer.superapp.device.card.creator.BluetoothDeviceCardItem;
import com.baidu.duer.superapp.device.card.creator.BracketDeviceCardCreator;
import com.baidu.duer.superapp.device.card.creator.FeedVideoCardCreator;
import com.baidu.duer.superapp.device.card.creator.GuideQueryCardCreator;
import com.baidu.duer.superapp.device.card.creator.TwsWakeupSwitchCardCreator;
import com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo;
import com.baidu.duer.superapp.device.card.entity.QueryGuideCardInfo;
import com.baidu.duer.superapp.device.card.entity.RenderFeedVideoInfo;
import com.baidu.duer.superapp.device.card.entity.TwsWakeupSwitchCardInfo;
import com.baidu.duer.superapp.device.tws.connect.card.TwsDeviceCard;
import com.baidu.duer.superapp.device.tws.connect.entity.TwsTypeDeviceCardInfo;
import com.baidu.duer.superapp.device.tws.setting.card.CommonSettingCard;
import com.baidu.duer.superapp.device.tws.setting.card.DeviceInfoCard;
import com.baidu.duer.superapp.device.tws.setting.card.LineTopCard;
import com.baidu.duer.superapp.device.tws.setting.card.NavigatorSettingCard;
import com.baidu.duer.superapp.device.tws.setting.card.NoiseControlCardCreator;
import com.baidu.duer.superapp.device.tws.setting.card.UnbindCard;
import com.baidu.duer.superapp.device.tws.setting.entity.CommonSetting;
import com.baidu.duer.superapp.device.tws.setting.entity.DeviceInfoSetting;
import com.baidu.duer.superapp.device.tws.setting.entity.NavigatorSetting;
import com.baidu.duer.superapp.device.tws.setting.entity.NoiseControlSetting;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

/**
 * 
 * 音箱应用层卡片
 * */
public class DeviceCardFactory implements CardCreatorProvider {
    /**
     * Creates a new Gson per parse, with no caching. JSON nulls for strings bypass
     * JsonStringAdapter because of nullSafe, and numbers in untyped fields come out as Long when
     * whole and Double otherwise.
     */
    private Gson buildGson() {
        return new GsonBuilder()
                .registerTypeAdapter(String.class, new JsonStringAdapter().nullSafe())
                .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                .create();
    }

    @Override
    public void register() {
        Skeleton.getInstance().injectCardFactory(this);
    }

    @Override
    public BaseCardCreator createCardCreator(int cardType) {
        BaseCardCreator creator = null;
        // Every call returns a fresh creator for a known id. Ids that are not listed reach the
        // empty default and return null; for example, 4001 gives a BluetoothDeviceCardCreator,
        // while 4002 gives null.
        switch (cardType) {
            //蓝牙设备音箱卡片
            case 4001:
                creator = new BluetoothDeviceCardCreator();
                break;
            //蓝牙耳机卡片
            case 4108:
                creator = new BluetoothDeviceCardItem();
                break;
            //语音引导卡片
            case 4106:
                creator = new GuideQueryCardCreator();
                break;
            //有屏设备 feeds视频
            case 4116:
                creator = new FeedVideoCardCreator();
                break;
            //tws连接
            case 4117:
                creator = new TwsDeviceCard();
                break;
            //车机蓝牙连接
            case 4103:
                creator = new BracketDeviceCardCreator();
                break;
            //tws设置项
            case 4201:
                creator = new CommonSettingCard();
                break;
            // The 42xx cases are not in numeric order: 4203 builds a NoiseControlCardCreator and
            // 4202 a NavigatorSettingCard, so match cases by number, not by position.
            case 4203:
                creator = new NoiseControlCardCreator();
                break;
            case 4202:
                creator = new NavigatorSettingCard();
                break;
            case 4205:
                creator = new DeviceInfoCard();
                break;
            case 4204:
                creator = new LineTopCard();
                break;
            case 4206:
                creator = new UnbindCard();
                break;
            //唤醒词切换
            case 4113:
                creator = new TwsWakeupSwitchCardCreator();
                break;
            default:
        }

        return creator;
    }

    @Override
    public void setRecycledViewLimits() {
        // Each of the thirteen ids handled by createCardCreator is given a maximum of one recycled
        // view in the shared GlobalRecycledViewPool instance. A new card id needs its own line
        // here.
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4001, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4103, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4106, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4108, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4113, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4116, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4117, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4201, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4202, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4203, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4204, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4205, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4206, 1);
    }

    @Override
    public BaseItemData parseItemData(String type, String data) {
        BaseItemData cardInfo = null;
        // Every case follows one pattern. It parses data into the model class, falls back to a
        // default-constructed model when Gson returns null (null or blank data), and drops the
        // card if the model reports itself invalid. It then runs postProcess and sets mTypeId. A
        // default model survives only if isInvalid accepts it, so a model that rejects empty
        // fields yields null for missing data rather than a blank card.
        switch (type) {
            // device.bluetooth, device.bracket and device.tws all parse into
            // BluetoothDeviceCardInfo. Only the id differs (4001, 4103 and 4108), and that id
            // alone decides which creator draws the card.
            case "device.bluetooth": {
                cardInfo = buildGson().fromJson(data, BluetoothDeviceCardInfo.class);
                if (cardInfo == null) {
                    cardInfo = new BluetoothDeviceCardInfo();
                    if (cardInfo.isInvalid()) {
                        return null;
                    }
                }

                // This check covers the parsed model; for a fallback model it repeats the check
                // just made above.
                if (cardInfo.isInvalid()) {
                    return null;
                }
                cardInfo.postProcess();
                // mTypeId is assigned after postProcess, so the id set here takes the place of any
                // value left in the field.
                cardInfo.mTypeId = 4001;
            }
            break;
            //车机蓝牙连接
            case "device.bracket": {
                cardInfo = buildGson().fromJson(data, BluetoothDeviceCardInfo.class);
                if (cardInfo == null) {
                    cardInfo = new BluetoothDeviceCardInfo();
                    if (cardInfo.isInvalid()) {
                        return null;
                    }
                }

                if (cardInfo.isInvalid()) {
                    return null;
                }
                cardInfo.postProcess();
                cardInfo.mTypeId = 4103;
            }
            break;
            case "device.tws": {
                cardInfo = buildGson().fromJson(data, BluetoothDeviceCardInfo.class);
                if (cardInfo == null) {
                    cardInfo = new BluetoothDeviceCardInfo();
                    if (cardInfo.isInvalid()) {
                        return null;
                    }
                }

                if (cardInfo.isInvalid()) {
                    return null;
                }
                cardInfo.postProcess();
                cardInfo.mTypeId = 4108;
            }
            break;
            // operation.RenderTextGuide becomes a QueryGuideCardInfo with id 4106, which
            // createCardCreator maps to GuideQueryCardCreator.
            case "operation.RenderTextGuide": {
                cardInfo = buildGson().fromJson(data, QueryGuideCardInfo.class);
                if (cardInfo == null) {
                    cardInfo = new QueryGuideCardInfo();
                    if (cardInfo.isInvalid()) {
                        return null;
                    }
                }

                if (cardInfo.isInvalid()) {
                    return null;
                }
                cardInfo.postProcess();
                cardInfo.mTypeId = 4106;
            }
            break;
            // The wake-up switch type parses into TwsWakeupSwitchCardInfo and takes id 4113, which
            // is paired with TwsWakeupSwitchCardCreator.
            case "ai.dueros.resource.tws.RenderWakeUpSwitch": {
                cardInfo = buildGson().fromJson(data, TwsWakeupSwitchCardInfo.class);
                if (cardInfo == null) {
                    cardInfo = new TwsWakeupSwitchCardInfo();
                    if (cardInfo.isInvalid()) {
                        return null;
                    }
                }

                if (cardInfo.isInvalid()) {
                    return null;
                }
                cardInfo.postProcess();
                cardInfo.mTypeId = 4113;

            }
            break;
            // Feed video data becomes a RenderFeedVideoInfo with id 4116, which is drawn by
            // FeedVideoCardCreator.
            case "ai.dueros.resource.video.RenderFeedVideo": {
                cardInfo = buildGson().fromJson(data, RenderFeedVideoInfo.class);
                if (cardInfo == null) {
                    cardInfo = new RenderFeedVideoInfo();
                    if (cardInfo.isInvalid()) {
                        return null;
                    }
                }

                if (cardInfo.isInvalid()) {
                    return null;
                }
                cardInfo.postProcess();
                cardInfo.mTypeId = 4116;
            }
            break;

            // tws.RenderTwsTypeItem yields a TwsTypeDeviceCardInfo with id 4117, whose creator is
            // TwsDeviceCard.
            case "tws.RenderTwsTypeItem": {
                cardInfo = buildGson().fromJson(data, TwsTypeDeviceCardInfo.class);
                if (cardInfo == null) {
                    cardInfo = new TwsTypeDeviceCardInfo();
                    if (cardInfo.isInvalid()) {
                        return null;
                    }
                }

                if (cardInfo.isInvalid()) {
                    return null;
                }
                cardInfo.postProcess();
                cardInfo.mTypeId = 4117;
            }

            break;

            // tws.setting.RenderCommonItem, RenderDividerItem and RenderUnboundDeviceItem all
            // parse into CommonSetting. They differ only in id: 4201 (CommonSettingCard), 4204
            // (LineTopCard) and 4206 (UnbindCard).
            case "tws.setting.RenderCommonItem": {
                cardInfo = buildGson().fromJson(data, CommonSetting.class);
                if (cardInfo == null) {
                    cardInfo = new CommonSetting();
                    if (cardInfo.isInvalid()) {
                        return null;
                    }
                }

                if (cardInfo.isInvalid()) {
                    return null;
                }
                cardInfo.postProcess();
                cardInfo.mTypeId = 4201;
            }
            break;

            // Navigator items parse into NavigatorSetting with id 4202, which createCardCreator
            // maps to NavigatorSettingCard.
            case "tws.setting.RenderNavigatorItem": {
                cardInfo = buildGson().fromJson(data, NavigatorSetting.class);
                if (cardInfo == null) {
                    cardInfo = new NavigatorSetting();
                    if (cardInfo.isInvalid()) {
                        return null;
                    }
                }

                if (cardInfo.isInvalid()) {
                    return null;
                }
                cardInfo.postProcess();
                cardInfo.mTypeId = 4202;
            }
            break;

            // Noise control items parse into NoiseControlSetting with id 4203, which is built by
            // NoiseControlCardCreator.
            case "tws.setting.RenderNoiseControlItem": {
                cardInfo = buildGson().fromJson(data, NoiseControlSetting.class);
                if (cardInfo == null) {
                    cardInfo = new NoiseControlSetting();
                    if (cardInfo.isInvalid()) {
                        return null;
                    }
                }

                if (cardInfo.isInvalid()) {
                    return null;
                }
                cardInfo.postProcess();
                cardInfo.mTypeId = 4203;
            }
            break;

            // Device info items parse into DeviceInfoSetting with id 4205, which is drawn by
            // DeviceInfoCard.
            case "tws.setting.RenderDeviceInfoItem": {
                cardInfo = buildGson().fromJson(data, DeviceInfoSetting.class);
                if (cardInfo == null) {
                    cardInfo = new DeviceInfoSetting();
                    if (cardInfo.isInvalid()) {
                        return null;
                    }
                }

                if (cardInfo.isInvalid()) {
                    return null;
                }
                cardInfo.postProcess();
                cardInfo.mTypeId = 4205;
            }
            break;

            // Uses the same model as RenderCommonItem, but id 4204 routes the card to LineTopCard
            // instead of CommonSettingCard.
            case "tws.setting.RenderDividerItem": {
                cardInfo = buildGson().fromJson(data, CommonSetting.class);
                if (cardInfo == null) {
                    cardInfo = new CommonSetting();
                    if (cardInfo.isInvalid()) {
                        return null;
                    }
                }

                if (cardInfo.isInvalid()) {
                    return null;
                }
                cardInfo.postProcess();
                cardInfo.mTypeId = 4204;
            }
            break;

            // Also uses CommonSetting; id 4206 is what sends the card to UnbindCard.
            case "tws.setting.RenderUnboundDeviceItem": {
                cardInfo = buildGson().fromJson(data, CommonSetting.class);
                if (cardInfo == null) {
                    cardInfo = new CommonSetting();
                    if (cardInfo.isInvalid()) {
                        return null;
                    }
                }

                if (cardInfo.isInvalid()) {
                    return null;
                }
                cardInfo.postProcess();
                cardInfo.mTypeId = 4206;
            }
            break;
            //卡片类型不识别
            default:
                // No model class is tried for an unknown type; the caller simply gets null.
                cardInfo = null;
        }
        // Returns the model with mTypeId set, or null when the type is unknown or the data fails
        // isInvalid.
        return cardInfo;
    }
}
