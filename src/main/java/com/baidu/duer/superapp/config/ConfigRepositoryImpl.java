/*
 * Fetches client configuration by posting a JSON body that names an app-server api and its
 * parameters to the gateway. It then turns the first resource's payload into the requested type
 * with Gson and posts it to a LiveData. Each load call sends a request and returns that key's
 * LiveData at once, before the answer arrives. App configuration uses the static APP_CONF holder,
 * and the other two kinds share CACHE, keyed by kind and arguments.
 */
package com.baidu.duer.superapp.config;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.duer.superapp.core.network.SuperAppRequest;
import com.baidu.duer.superapp.network.HttpManager;
import com.baidu.duer.superapp.network.HttpResponse;
import com.baidu.duer.superapp.network.ResponseCallback;
import com.baidu.duer.superapp.service.config.model.AppConf;
import com.baidu.duer.superapp.service.config.model.ClientTypeConf;
import com.baidu.duer.superapp.service.config.model.DidpModel;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app-server's client configuration, read through the gateway. One LiveData per configuration is kept for
 * the process: callers read its value at once (the last one fetched) and each load refreshes it.
 */
public class ConfigRepositoryImpl implements ConfigRepository {

    private static final String GATEWAY = "https://gateway.example/appserver/gateway/app/v1";
    private static final String CLIENT = "assistant://appserver.example/assistantapp/v1/client/";
    /** The app's own flags (AppConf.local) live here; a fetched configuration without them keeps these. */
    private static final MutableLiveData<AppConf> APP_CONF = new MutableLiveData<>(new AppConf(new AppConf.Local(false)));
    /**
     * computeIfAbsent gives concurrent first callers of one key the same LiveData; keys look like
     * didp:bot:device or clientType:type, so each kind's entries stay apart from the other's value
     * type.
     */
    private static final Map<String, MutableLiveData<?>> CACHE = new ConcurrentHashMap<>();

    @Override
    public LiveData<DidpModel> loadDidpModel(@NonNull String didBotId, @NonNull String deviceId, boolean staticTest) {
        JSONObject params = new JSONObject();
        params.put("botId", didBotId);
        params.put("deviceId", deviceId);
        params.put("staticTest", staticTest);
        return load("getDidpModel", params, DidpModel.class, live("didp:" + didBotId + ":" + deviceId));
    }

    @Override
    public LiveData<AppConf> loadAppConf() {
        return load("getAppConf", new JSONObject(), AppConf.class, APP_CONF);
    }

    @Override
    public LiveData<ClientTypeConf> loadClientTypeConf(String clientType) {
        JSONObject params = new JSONObject();
        params.put("clientType", clientType);
        return load("getClientTypeConf", params, ClientTypeConf.class, live("clientType:" + clientType));
    }

    @SuppressWarnings("unchecked")
    private static <T> MutableLiveData<T> live(String key) {
        // Unchecked cast: it holds because each key prefix is used with one value type only.
        return (MutableLiveData<T>) CACHE.computeIfAbsent(key, k -> new MutableLiveData<T>());
    }

    private static <T> LiveData<T> load(String api, JSONObject params, Class<T> type, MutableLiveData<T> live) {
        // An ordered fastjson object, so the body serialises as url and then params.
        JSONObject body = new JSONObject(true);
        body.put("url", CLIENT + api);
        body.put("params", params);
        SuperAppRequest<String> request = new SuperAppRequest<>(String.class, GATEWAY, new ResponseCallback<String>() {
            @Override
            public void onSuccess(@NonNull HttpResponse<String> response) {
                try {
                    // Expects data.resources[0]. An unparsable body, a missing level or an empty
                    // array throws a RuntimeException, which is caught below and leaves the
                    // LiveData's old value.
                    JSONObject resource = JSON.parseObject(response.getBody()).getJSONObject("data")
                            .getJSONArray("resources").getJSONObject(0);
                    // Either spelling of the key is read, payLoad first; an object payload is
                    // serialised back to text so that Gson parses both forms.
                    Object payload = resource.containsKey("payLoad") ? resource.get("payLoad") : resource.get("payload");
                    T value = new Gson().fromJson(payload instanceof String ? (String) payload : JSON.toJSONString(payload), type);
                    if (value instanceof AppConf && ((AppConf) value).getLocal() == null) {
                        // The app's own flags are kept; local is the configuration's only field.
                        value = type.cast(new AppConf(APP_CONF.getValue().getLocal()));
                    }
                    // postValue is used because the callback thread may not be the main one;
                    // observers get the value on the main thread, and of several posts before
                    // delivery only the last arrives.
                    live.postValue(value);
                } catch (RuntimeException e) {
                    Logger.t("ConfigRepository").w(api + ": unreadable answer " + e);
                }
            }

            @Override
            public void onFail(int statusCode, Throwable t) {
                // A failure only logs; the LiveData keeps its previous value, which is null for a
                // newly made cache entry.
                Logger.t("ConfigRepository").w(api + " failed: " + statusCode + " " + t);
            }
        });
        request.setBodyJson(body.toJSONString());
        HttpManager.getInstance().post(request);
        return live;
    }
}
