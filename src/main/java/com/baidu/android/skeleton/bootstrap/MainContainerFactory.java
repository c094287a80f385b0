/*
 * Builds containers for three app-level entries in the same way as the other container factory.
 * parseContainerInfo builds a ContainerInfo from a JSON object's type and data.
 * createContainerByType and createContainerById then build DeviceListContainer,
 * HomeTitlebarContainer or LoginProtocolContainer from that info, filling in whichever of the two
 * keys is missing. The pairs device.my_device=4004, home.titlebar=8001 and app.login_protocol=8006
 * repeat across all three switches and must stay in step.
 */
package com.baidu.android.skeleton.bootstrap;

import com.baidu.android.skeleton.JsonStringAdapter;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.BaseContainerData;
import com.baidu.android.skeleton.container.base.Container;
import com.baidu.android.skeleton.container.base.ContainerFactory;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.guide.LoginProtocolContainer;
import com.baidu.duer.superapp.titlebar.DeviceListContainer;
import com.baidu.duer.superapp.titlebar.HomeTitlebarContainer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import org.json.JSONObject;

public final class MainContainerFactory implements ContainerFactory {
    /**
     * Builds a fresh Gson per call, with the same string and number handling as the other
     * factories.
     */
    private Gson buildGson() {
        return new GsonBuilder()
                .registerTypeAdapter(String.class, new JsonStringAdapter().nullSafe())
                .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                .create();

    }

    @Override
    public void initialize() {
        Skeleton.getInstance().injectContainerFactory(this);
    }

    @Override
    public Container createContainerByType(ContainerInfo containerInfo) {
        Container container;
        String type = containerInfo.getType();
        // Sets the id on the caller's info as a side effect; unknown types return null and leave
        // the info unchanged.
        switch (type) {
            case "device.my_device":
                containerInfo.setTypeId(4004);
                container = new DeviceListContainer();
                break;
            case "home.titlebar":
                containerInfo.setTypeId(8001);
                container = new HomeTitlebarContainer();
                break;
            case "app.login_protocol":
                containerInfo.setTypeId(8006);
                container = new LoginProtocolContainer();
                break;
            default: container =null;
                break;
        }

        if (container != null) {
            container.setContainerInfo(containerInfo);
        }

        return container;
    }

    @Override
    public ContainerInfo parseContainerInfo(JSONObject jsonObject) {
        ContainerInfo containerInfo = null;
        BaseContainerData itemType = null;
        String containerType = jsonObject.optString("type", null);
        String containerData = jsonObject.optString("data", null);
        int containerTypeId = 0;
        // Only device.my_device has a data model. Its data is parsed into ListInfo, validated and
        // post-processed, and a null or invalid result drops the whole container.
        switch (containerType) {
            case "device.my_device": {
                containerTypeId = 4004;

                itemType = buildGson().fromJson(containerData, ListInfo.class);
                if (itemType == null) {
                    return null;
                }

                if (itemType.isInvalid()) {
                    return null;
                }
                itemType.postProcess();
            }
            break;
            // home.titlebar and app.login_protocol read no data, so itemType stays null and the
            // ContainerInfo carries null data; any data in the JSON is ignored.
            case "home.titlebar":{
                containerTypeId = 8001;
            }
            break;
            case "app.login_protocol":{
                containerTypeId = 8006;
            }
            break;
            default:
                break;
        }

        // An unrecognised type leaves the id at 0 and returns null. For example,
        // {"type":"home.titlebar"} gives type home.titlebar, id 8001 and data null.
        if (containerTypeId != 0) {
            containerInfo = new ContainerInfo();
            containerInfo.setType(containerType);
            containerInfo.setTypeId(containerTypeId);
            containerInfo.setData(itemType);
        }
        return containerInfo;
    }

    @Override
    public Container createContainerById(ContainerInfo containerInfo) {
        Container container= null;
        // Ids other than 4004, 8001 and 8006 return null without touching the info.
        switch (containerInfo.getTypeId()){
            case 4004:
                containerInfo.setType("device.my_device");
                container = new DeviceListContainer();
                break;
            case 8001:
                containerInfo.setType("home.titlebar");
                container = new HomeTitlebarContainer();
                break;
            case 8006:
                containerInfo.setType("app.login_protocol");
                container = new LoginProtocolContainer();
                break;
            default:
        }

        if (container != null) {
            container.setContainerInfo(containerInfo);
        }

        return container;
    }

}
