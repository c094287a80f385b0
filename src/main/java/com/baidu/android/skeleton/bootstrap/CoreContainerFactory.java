/*
 * Maps container type strings and numeric type ids to one set of list and tab containers, and
 * registers itself with the shared Skeleton instance through initialize. parseContainerInfo turns
 * a JSON object into a ContainerInfo whose data is a Gson model that has been validated and
 * post-processed. createContainerByType and createContainerById then build the matching container
 * from that info, and each one fills in whichever key is missing (the id from the string, or the
 * string from the id). All three switches use one table of pairs: core.list=1, core.multi_tab=2,
 * core.home_list=3, core.common_multi_tab_list=4 and core.warpped_multi_tab=5. Adding a type means
 * editing all three switches together.
 */
package com.baidu.android.skeleton.bootstrap;

import com.baidu.android.skeleton.JsonStringAdapter;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.BaseContainerData;
import com.baidu.android.skeleton.container.base.Container;
import com.baidu.android.skeleton.container.base.ContainerFactory;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.duer.superapp.core.container.CommonListContainer;
import com.baidu.duer.superapp.core.container.HomeTabContainer;
import com.baidu.duer.superapp.core.container.MultiTabContainer;
import com.baidu.duer.superapp.core.container.PlayerAwareListContainer;
import com.baidu.duer.superapp.core.container.WrappedMultiTabContainer;
import com.baidu.duer.superapp.core.container.info.CommonListInfo;
import com.baidu.duer.superapp.core.container.info.MultiTabInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import org.json.JSONObject;

public final class CoreContainerFactory implements ContainerFactory {
    /**
     * Builds a new Gson on every call, so no adapter state is shared between parses. Strings go
     * through JsonStringAdapter wrapped by nullSafe, so a JSON null becomes a null field without
     * reaching the adapter. Numbers read into untyped fields become Long when integral and Double
     * otherwise; for example, 3 gives 3L and 3.5 gives 3.5.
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
        // Writes the id for the type onto the caller's ContainerInfo, so the same object leaves
        // with both keys set. An unrecognised type yields null and leaves the info untouched.
        switch (type) {
            case "core.multi_tab":
                containerInfo.setTypeId(2);
                container = new MultiTabContainer();
                break;
            case "core.list":
                containerInfo.setTypeId(1);
                container = new CommonListContainer();
                break;

            case "core.warpped_multi_tab":
                containerInfo.setTypeId(5);
                container = new WrappedMultiTabContainer();
                break;

            case "core.home_list":
                containerInfo.setTypeId(3);
                container = new HomeTabContainer();
                break;

            // core.common_multi_tab_list is served by PlayerAwareListContainer with id 4, and
            // parseContainerInfo reads its data as CommonListInfo rather than MultiTabInfo.
            case "core.common_multi_tab_list":{
                containerInfo.setTypeId(4);
            container = new PlayerAwareListContainer();
            }
            break;
            default:
                container = null;
                break;
        }

        // Only a created container gets the info attached, and callers receive null for unknown
        // types.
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
        // Each case sets the id first, then parses the data string into the model for that type:
        // core.multi_tab and core.warpped_multi_tab use MultiTabInfo, and the other three use
        // CommonListInfo. Gson returns null when the data is null or holds no JSON. That result,
        // like a model that reports itself invalid, drops the whole container by returning null.
        switch (containerType) {
            case "core.multi_tab": {
                containerTypeId = 2;

                itemType = buildGson().fromJson(containerData, MultiTabInfo.class);
                if (itemType == null) {
                    return null;
                }

                if (itemType.isInvalid()) {
                    return null;
                }
                // postProcess runs only after isInvalid has passed, so it only ever sees validated
                // data.
                itemType.postProcess();
            }
            break;
            case "core.list": {
                containerTypeId = 1;

                itemType = buildGson().fromJson(containerData, CommonListInfo.class);
                if (itemType == null) {
                    return null;
                }

                if (itemType.isInvalid()) {
                    return null;
                }
                itemType.postProcess();
            }
            break;
            case "core.warpped_multi_tab":{
                containerTypeId = 5;

                itemType = buildGson().fromJson(containerData, MultiTabInfo.class);
                if (itemType == null) {
                    return null;
                }

                if (itemType.isInvalid()) {
                    return null;
                }
                itemType.postProcess();
            }
            break;
            case "core.home_list":{
                containerTypeId = 3;

                itemType = buildGson().fromJson(containerData, CommonListInfo.class);
                if (itemType == null) {
                    return null;
                }

                if (itemType.isInvalid()) {
                    return null;
                }
                itemType.postProcess();
            }
            break;
            case "core.common_multi_tab_list":{
                containerTypeId = 4;

                itemType = buildGson().fromJson(containerData, CommonListInfo.class);
                if (itemType == null) {
                    return null;
                }

                if (itemType.isInvalid()) {
                    return null;
                }
                itemType.postProcess();
            }
            break;
            default:
                break;
        }

        // containerTypeId stays 0 for any unrecognised type, and 0 is not in the table, so such
        // input returns null instead of an empty ContainerInfo. For example,
        // {"type":"core.list","data":"{...}"} gives type core.list, id 1 and a CommonListInfo as
        // data.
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
        // Works in reverse of createContainerByType: the stored id picks the container and writes
        // the matching type string back onto the info.
        switch (containerInfo.getTypeId()){
            case 2:
                containerInfo.setType("core.multi_tab");
                container = new MultiTabContainer();
                break;
            case 1:
                containerInfo.setType("core.list");
                container = new CommonListContainer();
                break;
            case 5:
                containerInfo.setType("core.warpped_multi_tab");
                container = new WrappedMultiTabContainer();
                break;
            case 3:
                containerInfo.setType("core.home_list");
                container = new HomeTabContainer();
                break;
            case 4:
                containerInfo.setType("core.common_multi_tab_list");
                container = new PlayerAwareListContainer();
                break;
            // Id 1000 builds an AsrDialogContainer from the voice ui package. Unlike the other
            // cases, it leaves the type string as it was.
            case 1000:
                container = new com.baidu.duer.superapp.voice.ui.AsrDialogContainer();
                break;
            // Any other id leaves container null, and the info is returned to no one.
            default:
        }

        if (container != null) {
            container.setContainerInfo(containerInfo);
        }

        return container;
    }

}
