/*
 * Converts between two container type strings and their numeric ids ("trans.history.list" with
 * 8008, "trans.history_content.list" with 8010) and builds the matching containers.
 * parseContainerInfo reads "type" and "data" from JSON, parses the data into ListInfo, validates
 * and post-processes it, and wraps it in a ContainerInfo. createContainerByType and
 * createContainerById create the container from one key, fill in the other key on the info and
 * attach it. initialize registers this factory with the Skeleton singleton.
 */
package com.baidu.android.skeleton.bootstrap;

import com.baidu.android.skeleton.JsonStringAdapter;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.BaseContainerData;
import com.baidu.android.skeleton.container.base.Container;
import com.baidu.android.skeleton.container.base.ContainerFactory;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.trans.container.TransHistoryContainer;
import com.baidu.duer.superapp.trans.container.TransMainContainer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import org.json.JSONObject;

public final class TransContainerFactory implements ContainerFactory {

    /**
     * A new Gson is built for each parse. It uses nullSafe string handling and turns untyped
     * numbers into Long or Double, like the device factory.
     */
    private Gson createGson() {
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
    public Container createContainerByType(ContainerInfo info) {
        Container container = null;

        // A null type throws NullPointerException here. Unlisted types return null and leave info
        // untouched.
        switch (info.getType()) {

            case "trans.history.list": {
                info.setTypeId(8008);
                container = new TransMainContainer();
                break;
            }
            case "trans.history_content.list": {
                info.setTypeId(8010);
                container = new TransHistoryContainer();
                break;
            }

        }
        if (container != null) {
            container.setContainerInfo(info);
        }
        return container;
    }

    @Override
    public ContainerInfo parseContainerInfo(JSONObject json) {

        // optString gives null for an absent key. A JSON object under "data" comes back as its
        // text, which Gson then parses.
        String type = json.optString("type", null);
        String dataJson = json.optString("data", null);

        BaseContainerData data = null;

        int typeId = 0;

        switch (type) {

            case "trans.history.list": {
                typeId = 8008;
                // Gson returns null for a missing "data", which makes the result null. Data that
                // isInvalid rejects is also dropped, and postProcess runs only on accepted data.
                data = createGson().fromJson(dataJson, ListInfo.class);
                if (data == null) return null;
                if (data.isInvalid()) return null;

                data.postProcess();
                break;
            }

            case "trans.history_content.list": {
                typeId = 8010;
                data = createGson().fromJson(dataJson, ListInfo.class);
                if (data == null) return null;
                if (data.isInvalid()) return null;

                data.postProcess();
                break;
            }

            default:
                return null;
        }

        ContainerInfo containerInfo = new ContainerInfo();
        containerInfo.setType(type);
        containerInfo.setTypeId(typeId);
        containerInfo.setData(data);
        return containerInfo;
    }

    @Override
    public Container createContainerById(ContainerInfo info) {
        Container container = null;

        // For example, 8010 sets the type "trans.history_content.list" and yields a
        // TransHistoryContainer. Any other id returns null.
        switch (info.getTypeId()) {

            case 8008: {
                info.setType("trans.history.list");
                container = new TransMainContainer();
                break;
            }
            case 8010: {
                info.setType("trans.history_content.list");
                container = new TransHistoryContainer();
                break;
            }

        }

        if (container != null) {
            container.setContainerInfo(info);
        }
        return container;
    }

}
