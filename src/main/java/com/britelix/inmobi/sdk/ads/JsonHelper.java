/*
 * Wraps one shared Gson whose field naming uses a field's FieldName annotation value when present
 * and non-empty, and otherwise the Java field name. fromJson and toJson both go through it, so
 * reading and writing use the same names.
 */
package com.britelix.inmobi.sdk.ads;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;

import mapping.FieldName;

/** JSON of the project's records: a field's {@link FieldName}, when it holds a name, is its JSON name. */
public class JsonHelper {
    private static final JsonHelper instance = new JsonHelper();

    private final Gson gson = new GsonBuilder()
            .setFieldNamingStrategy(new FieldNamingStrategy() {
                @Override
                public String translateName(Field field) {
                    FieldName name = field.getAnnotation(FieldName.class);
                    // For example, a field amount annotated with FieldName("a") is written as "a";
                    // with no annotation or an empty value it stays "amount".
                    return name != null && !name.value().isEmpty() ? name.value() : field.getName();
                }
            })
            .create();

    public static JsonHelper getInstance() {
        return instance;
    }

    public Gson getGson() {
        return gson;
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
