/*
 * Turns a JSON response string into a wrapper object whose data field holds beans of a target
 * class: EntryResponseInter for a single item, EntryListResponseInter for a list. A Builder holds
 * the target class, the model or list mode, an optional deserializer for the wrapper and extra
 * per-type deserializers. Each parse call builds a fresh Gson from that configuration. parse
 * checks the JSON syntax first and then hands off to jsonToBean, which uses type() to describe the
 * wrapper's generic type so Gson knows the item class. Failures after the syntax check are logged
 * and come back as null.
 */
package com.baidu.dueros.libopenapi;

import com.baidu.duer.net.result.ResultParser;
import com.baidu.dueros.common.Logger;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *  结果解析器
 */
public class BaseParser<E> extends ResultParser {
    private static final String TAG = "BaseParser";
    /**
     * Configuration read on every parse; the constructors either create it or take the caller's
     * instance.
     */
    Builder<E> builder;

    /**
     * Model mode only: the target is wrapped in EntryResponseInter, and the builder keeps its
     * default model type.
     */
    public BaseParser(Class clazz) {
        super(clazz, EntryResponseInter.class);
        builder = new Builder<E>();
        builder.setTarget(clazz);
    }

    /**
     * List mode selects EntryListResponseInter as the wrapper; anything else, null included,
     * selects EntryResponseInter. The builder records the same mode, so jsonToBean registers
     * matching deserializers.
     */
    public BaseParser(Class<E> clazz, Builder.Type type) {
        super(clazz, (Builder.Type.list.equals(type) ? EntryListResponseInter.class : EntryResponseInter.class));
        builder = new Builder<E>();
        builder.setTarget(clazz);
        builder.setType(type);
    }

    /**
     * Keeps the given builder itself, so later changes to it affect this parser. Its target and
     * type must be set before this call because they pick the wrapper class here.
     */
    public BaseParser(Builder<E> builder) {
        super(builder.getTarget(), (Builder.Type.list.equals(builder.getType()) ? EntryListResponseInter.class : EntryResponseInter.class));
        this.builder = builder;
    }

    /**
     * Builds a deserializer for a bare JSON array. Each element goes through parseJsonEleData, so
     * JSON-null or unparseable elements become null entries. Any non-array input yields the
     * immutable Collections.EMPTY_LIST.
     */
    private JsonDeserializer<List<E>> getListJsonDeserializer() {
        return new JsonDeserializer<List<E>>() {

            @Override
            public List<E> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

                if (json.isJsonArray()) {
                    JsonArray array = json.getAsJsonArray();
                    List<E> list = new ArrayList<E>();
                    for (int i = 0; i < array.size(); i++) {
                        JsonElement arrayItem = array.get(i);
                        E bean = parseJsonEleData(arrayItem);
                        list.add(bean);
                    }
                    return list;
                }
                return Collections.EMPTY_LIST;
            }
        };
    }

    /**
     * Describes a generic type at runtime so Gson can see the item class; for example,
     * type(EntryListResponseInter.class, Song.class) stands for EntryListResponseInter<Song>.
     */
    public static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }

    /**
     * json转为bean
     *
     *  json string to bean
     * 
     * @param <E>
     * @param json
     *            json string
     * @param frameCls
     *            框架解析类型 framework class type
     * @param argElement
     *            数据项类型 user define bean class
     * @return E 数据项或空
     */
    public <E> E jsonToBean(String json, Class<E> frameCls, Class argElement) {
        // Returns null without parsing when the JSON, the builder or the wrapper class is missing.
        if (json == null || builder == null || frameCls == null) {
            return null;
        }

        try {
            // A new GsonBuilder per call, so registrations made here do not carry over to other
            // parses.
            GsonBuilder gson = new GsonBuilder();
            JsonDeserializer<IResponseInter> baseResJDes = builder.getBaseResJDes();
            // A caller-supplied wrapper deserializer is registered for whichever wrapper class the
            // mode selects. Without one, list mode gets EntryListDefaultDeserializer, and model
            // mode is left to Gson's reflective mapping of status, msg and data.
            if (baseResJDes != null) {
                gson.registerTypeAdapter(Builder.Type.list.equals(builder.getType()) ? EntryListResponseInter.class : EntryResponseInter.class,
                        baseResJDes);

            } else {
                if (Builder.Type.list.equals(builder.getType())) {
                    gson.registerTypeAdapter(EntryListResponseInter.class, new EntryListDefaultDeserializer<E>());

                }
            }


            // Every extra deserializer from the builder is also registered, so fields of those
            // types inside data are built with them.
            Map<Type, JsonDeserializer> mapDes = builder.getDeserializerMap();
            if (mapDes != null && !mapDes.isEmpty()) {
                Set<Type> keySet = mapDes.keySet();
                for (Type type : keySet) {
                    JsonDeserializer it = mapDes.get(type);
                    gson.registerTypeAdapter(type, it);
                }
            }
            // Gson receives frameCls parameterised by argElement, which lets
            // EntryListDefaultDeserializer read the item type from typeOfT. Any exception,
            // including a shape mismatch, is logged and ends as null.
            return gson.create().fromJson(json, type(frameCls, argElement));
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
        return null;

    }

    @Override
    public E parse(String jsonResult) {
        // frameCls is the inherited wrapper class; when it is unset, the single-item wrapper is
        // used.
        if (frameCls == null) {
            frameCls = EntryResponseInter.class;
        }
        // A syntax error raised here reaches the caller as an exception, while errors inside
        // jsonToBean are logged and turned into null.
        JsonParser jsonTree = new JsonParser();
        // 先校验json格式，格式错误时抛出异常
        jsonTree.parse(jsonResult);
        // Returns the wrapper built by jsonToBean, with the builder's target as item class; the
        // cast to a type variable is not checked at runtime.
        return (E) jsonToBean(jsonResult, frameCls, builder.getTarget());
    }

    /**
     * Deserialises one element straight into the target class, using the builder's per-type
     * deserializers but not the wrapper one. Returns null for JSON null, a missing target or any
     * logged parse error.
     */
    public E parseJsonEleData(JsonElement element) {
        if (!element.isJsonNull()) {
            if (builder != null && builder.getTarget() != null) {
                try {
                    GsonBuilder gson = new GsonBuilder();
                    Map<Type, JsonDeserializer> mapDes = builder.getDeserializerMap();
                    if (mapDes != null && !mapDes.isEmpty()) {
                        Set<Type> keySet = mapDes.keySet();
                        for (Type type : keySet) {
                            JsonDeserializer it = mapDes.get(type);
                            gson.registerTypeAdapter(type, it);
                        }
                    }
                    return gson.create().fromJson(element, builder.getTarget());
                } catch (Exception e) {
                    Logger.i(TAG, e.toString());
                }
            }
        }
        return null;
    }

    /**
     * Parses a JSON array into a list of targets through getListJsonDeserializer. Returns null for
     * JSON null, a missing target or a failure, and an empty immutable list for non-array input.
     */
    public List<E> parseJsonEleDataToList(JsonElement element) {
        if (!element.isJsonNull()) {
            if (builder != null && builder.getTarget() != null) {
                try {
                    GsonBuilder gson = new GsonBuilder();
                    // The raw List type from the TypeToken below matches this List.class
                    // registration, so Gson hands the whole element to the custom deserializer.
                    gson.registerTypeAdapter(List.class, getListJsonDeserializer());
                    return gson.create()
                            .fromJson(element,  new TypeToken<List>() {
                            }.getType());
                } catch (Exception e) {
                    Logger.i(TAG, e.toString());
                }
            }
        }
        return null;
    }

    /**
     * 通用parser基本配置类，包含基本配置、自定义反序列化、自定义实体等<br>
     * 默认bean字段使用字段名映射，使用@SerializedName注解修改单个字段映射<BR>
     */
    public static class Builder<E> {
        /**
         * Item class that data entries are built as; parseJsonEleData and parseJsonEleDataToList
         * return null while it is unset.
         */
        Class<E> target;
        /**
         * model 单model类型<br>
         * list 目标父model的列表字段名为data
         */
        public enum Type {
            model, list
        }

        /**
         * Defaults to model, so a builder without setType produces single-item wrappers.
         */
        Type type = Type.model;

        /**
         * Extra deserializers keyed by the type they handle; adding the same type twice keeps only
         * the last one.
         */
        Map<java.lang.reflect.Type, JsonDeserializer> deserializerMap = new HashMap<java.lang.reflect.Type, JsonDeserializer>();

        /**
         * 基本结构的解析器，可以不设置。
         */
        JsonDeserializer<IResponseInter> baseResJDes;

        /**
         * The null check rebuilds the map if the package-visible field was set to null.
         */
        public void addDeserializer(java.lang.reflect.Type type, JsonDeserializer deserializer) {
            if (deserializerMap == null) {
                deserializerMap = new HashMap<java.lang.reflect.Type, JsonDeserializer>();
            }
            deserializerMap.put(type, deserializer);
        }

        public JsonDeserializer<IResponseInter> getBaseResJDes() {
            return baseResJDes;
        }

        public Map<java.lang.reflect.Type, JsonDeserializer> getDeserializerMap() {
            return deserializerMap;
        }

        public Class<E> getTarget() {
            return target;
        }

        public Type getType() {
            return type;
        }

        /**
         * Takes a raw deserializer. jsonToBean registers it for EntryListResponseInter or
         * EntryResponseInter depending on the mode, so it has to produce that wrapper class.
         */
        public void setBaseResJDes(JsonDeserializer baseResJDes) {
            this.baseResJDes = baseResJDes;
        }

        public void setTarget(Class<E> target) {
            this.target = target;
        }

        public void setType(Type type) {
            this.type = type;
        }

    }

    /**
     * 数据项列表解析器，解析status、msg及data字段
     *
     * @param <T>
     */
    private class EntryListDefaultDeserializer<T> implements JsonDeserializer<EntryListResponseInter<T>> {

        @Override
        public EntryListResponseInter<T> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Fills an empty wrapper from the status, msg and data keys. Missing keys leave the
            // wrapper's defaults, and a JSON null returns the empty wrapper.
            EntryListResponseInter<T> listResponseIntr = new EntryListResponseInter<T>();

            if (!json.isJsonNull()) {
                // A non-object value throws here; jsonToBean catches the exception and returns
                // null.
                JsonObject jsonObject = json.getAsJsonObject();
                // getStatus returns a new Status built from the fields, so the edits below take
                // effect only through the later setStatus.
                Status status = listResponseIntr.getStatus();
                if (jsonObject.has("status")) {
                    status.setCode(jsonObject.get("status").getAsInt());
                }
                if (jsonObject.has("msg")) {
                    status.setMsg(jsonObject.get("msg").getAsString());
                }
                listResponseIntr.setStatus(status);

                if (jsonObject.has("data")) {
                    if (jsonObject.get("data").isJsonArray()) {
                        JsonArray array = jsonObject.get("data").getAsJsonArray();
                        // Reads the item class from the type built by type() in jsonToBean; for
                        // EntryListResponseInter<Song> that is Song.
                        Type actualType = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
                        List<T> list = new ArrayList<T>();

                        for (int i = 0; i < array.size(); i++) {
                            JsonElement arrayItem = array.get(i);
                            // Items that deserialise to null, such as JSON null entries, are
                            // dropped.
                            Object itemBean = context.deserialize(arrayItem, actualType);
                            if (itemBean != null) {
                                list.add((T) itemBean);
                            }
                        }
                        listResponseIntr.setData(list);
                    } else {
                        // A non-array data value is only logged, and the wrapper's data stays
                        // null.
                        Logger.i(TAG, "jsonObject: data is not a jsonArray: " + jsonObject.get("data").toString());
                    }
                }
            }
            return listResponseIntr;
        }

    }

}
