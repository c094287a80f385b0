/*
 * Gson deserializer that turns a JSON object into a DirectiveBean. It hands the object's text to
 * DlpConverter, copies the header and payload from the resulting ToClientOuter's ToClient, and
 * adds an optional timestamp. Non-object input, a null conversion or any exception yields null
 * instead of a parse error.
 */
package com.baidu.dueros.libopenapi.data;

import com.baidu.dueros.libdlp.DlpConverter;
import com.baidu.dueros.libdlp.bean.ToClientOuter;
import com.baidu.dueros.libopenapi.bean.DirectiveBean;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class DirectiveBeanDeserializer implements JsonDeserializer<DirectiveBean> {

    @Override
    public DirectiveBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonObject()) {
            DirectiveBean directiveBean = new DirectiveBean();
            JsonObject jsonObject = json.getAsJsonObject();
            try {
                // Re-serializes the object to a string because the converter takes text; the whole
                // object, including any timestamp, is passed in.
                ToClientOuter toClientOuter = DlpConverter.stringToToClientOuter(jsonObject.toString());
                if (toClientOuter == null) {
                    return null;
                }
                directiveBean.setHeader(toClientOuter.getToClient().getHeader());
                directiveBean.setPayload(toClientOuter.getToClient().getPayload());
                // The timestamp is read from the raw JSON, not from the converted message; when
                // the key is absent the bean keeps its default. A non-numeric value throws and is
                // caught below, so the whole result becomes null.
                if (jsonObject.has("timestamp")) {
                    directiveBean.setTimestamp(jsonObject.get("timestamp").getAsLong());
                }
                return directiveBean;
            } catch (Exception e) {
                // Exceptions are printed and swallowed, so callers get null rather than a
                // JsonParseException.
                e.printStackTrace();
            }
            return null;
        } else {
            return null;
        }
    }
}
