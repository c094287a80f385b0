/*
 * Gson adapter whose read step turns any JSON value into a String. A JSON string comes back
 * unchanged and JSON null gives null. Arrays, objects, numbers and booleans are first rebuilt into
 * Lists, Maps, Longs, Doubles and Booleans by the recursive readValue, then serialized back to
 * compact JSON text. For example, a field holding {"a":[1,2.5]} is read as the string
 * {"a":[1,2.5]}.
 */
package com.baidu.android.skeleton;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads any JSON value as a String; non-string values are serialized back to JSON text.
 */
public class JsonStringAdapter extends TypeAdapter<String> {
    /**
     * A new Gson instance is built on each non-string read.
     */
    private Gson createGson() {
        return new GsonBuilder()
                .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                .create();
    }

    /**
     * Consumes exactly one complete value from the reader, recursing into arrays and objects, so
     * the reader ends right after that value.
     */
    private Object readValue(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(readValue(in));
                }
                in.endArray();
                return list;

            case BEGIN_OBJECT:
                // LinkedTreeMap keeps insertion order, so re-serialized objects list their keys in
                // source order.
                Map<String, Object> map = new LinkedTreeMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), readValue(in));
                }
                in.endObject();
                return map;

            case STRING:
                return in.nextString();

            case NUMBER:
                String number = in.nextString();
                // Numbers with a decimal point or exponent become Double, e.g. "1.50"
                // re-serializes as 1.5; others become Long, e.g. "3" as 3, and an integer outside
                // long range throws NumberFormatException.
                if (number.contains(".") || number.contains("e")
                        || number.contains("E")) {
                    return Double.parseDouble(number);
                }
                return Long.parseLong(number);

            case BOOLEAN:
                return in.nextBoolean();

            case NULL:
                in.nextNull();
                return null;

            default:
                // Reached for name or end tokens, which a well-formed value never starts with.
                throw new IllegalStateException();
        }
    }

    @Override
    public String read(JsonReader in) throws IOException {
        if (in == null) {
            return null;
        }
        Object value = readValue(in);
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return (String) value;
        }
        Gson gson = createGson();
        return gson.toJson(value);
    }

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
    }
}
