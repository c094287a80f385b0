/*
 * Maps four container types between their string names and numeric ids (for example
 * "device.bluetooth.list" and 4001) and creates the matching container objects. parseContainerInfo
 * reads the "type" and "data" fields of a JSON object, then parses and validates the data, and
 * returns a ContainerInfo that carries both keys. createContainerByType and createContainerById
 * each build a container from one key, write the other key onto the info and attach it. initialize
 * hands this factory to the Skeleton singleton. The same string and id pairs appear in all three
 * switches, so a new type has to be added to each of them.
 */
package com.baidu.android.skeleton.bootstrap;

import com.baidu.android.skeleton.JsonStringAdapter;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.BaseContainerData;
import com.baidu.android.skeleton.container.base.Container;
import com.baidu.android.skeleton.container.base.ContainerFactory;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.core.container.DialogInfo;
import com.baidu.duer.superapp.device.bluetooth.BluetoothDeviceListFragment;
import com.baidu.duer.superapp.device.bluetooth.BracketDeviceListFragment;
import com.baidu.duer.superapp.device.bluetooth.TransListContainer;
import com.baidu.duer.superapp.device.oobe.BaseTwsOOBEActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import org.json.JSONObject;

public final class DeviceContainerFactory implements ContainerFactory {

    /**
     * A new Gson is built for every parse. String fields go through JsonStringAdapter wrapped by
     * nullSafe, so a JSON null becomes a null field without reaching the adapter. Numbers read
     * into untyped fields become Long when they are integral and Double otherwise.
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

        // Switching on a null type string throws NullPointerException. A type that is not listed
        // leaves container null and info unchanged.
        switch (info.getType()) {

            case "device.tws.list": {
                // Storing the id keeps the info usable by createContainerById, where 4003 yields
                // the same TransListContainer and type.
                info.setTypeId(4003);
                container = new TransListContainer();
                break;
            }

            case "device.bracket.list": {
                info.setTypeId(4002);
                container = new BracketDeviceListFragment();
                break;
            }

            case "device.bluetooth.list": {
                info.setTypeId(4001);
                container = new BluetoothDeviceListFragment();
                break;
            }

            case "tws.oobe.asr_dialog": {
                info.setTypeId(8012);
                container = new BaseTwsOOBEActivity.AsrDialogContainer();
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

        // optString returns null when a key is absent. If "data" holds a JSON object, its text
        // form is returned, and Gson then parses that text.
        String type = json.optString("type", null);
        String dataJson = json.optString("data", null);

        BaseContainerData data = null;

        int typeId = 0;

        // A missing "type" makes this switch throw NullPointerException instead of returning null.
        switch (type) {

            case "device.tws.list": {
                typeId = 4003;
                // Gson returns null for null input, so a missing "data" ends in a null result.
                // Data that isInvalid rejects is dropped as well, and postProcess runs only on
                // accepted data.
                data = createGson().fromJson(dataJson, ListInfo.class);
                if (data == null) return null;
                if (data.isInvalid()) return null;

                data.postProcess();
                break;
            }

            case "device.bracket.list": {
                typeId = 4002;
                data = createGson().fromJson(dataJson, ListInfo.class);
                if (data == null) return null;
                if (data.isInvalid()) return null;

                data.postProcess();
                break;
            }

            case "device.bluetooth.list": {
                typeId = 4001;
                data = createGson().fromJson(dataJson, ListInfo.class);
                if (data == null) return null;
                if (data.isInvalid()) return null;

                data.postProcess();
                break;
            }

            case "tws.oobe.asr_dialog": {
                typeId = 8012;
                // Only this type parses into DialogInfo; the other three use ListInfo.
                data = createGson().fromJson(dataJson, DialogInfo.class);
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

        // This is the reverse of createContainerByType: for example, 8012 sets the type
        // "tws.oobe.asr_dialog" and yields an AsrDialogContainer. An unknown id returns null.
        switch (info.getTypeId()) {

            case 4003: {
                info.setType("device.tws.list");
                container = new TransListContainer();
                break;
            }
            case 4002: {
                info.setType("device.bracket.list");
                container = new BracketDeviceListFragment();
                break;
            }
            case 4001: {
                info.setType("device.bluetooth.list");
                container = new BluetoothDeviceListFragment();
                break;
            }

            case 8012: {
                info.setType("tws.oobe.asr_dialog");
                container = new BaseTwsOOBEActivity.AsrDialogContainer();
                break;
            }
        }

        if (container != null) {
            container.setContainerInfo(info);
        }
        return container;
    }


}
