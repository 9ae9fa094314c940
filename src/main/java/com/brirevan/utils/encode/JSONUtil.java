/*
 * Wraps one shared Gson instance for writing and parsing. Both parse methods catch Gson's runtime
 * exceptions, so bad input returns null instead of throwing.
 */
package com.brirevan.utils.encode;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * JSON by field name (Gson). A text that does not parse gives null.
 */
public class JSONUtil {

    /**
     * Gson instances are thread-safe, so one static instance serves every call.
     */
    private static final Gson GSON = new Gson();

    public static String toJSON(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJSON(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * A collection of the given class (List.class) holding elements of the other.
     */
    @SuppressWarnings("unchecked")
    public static <T> T toCollection(String json, Class<?> collectionClass, Class<?> elementClass) {
        try {
            // TypeToken.getParameterized builds a type such as List of Element at runtime, which a
            // plain Class cannot express. The cast to T is unchecked, so a wrong target type only
            // fails where the caller uses the result.
            return (T) GSON.fromJson(json, TypeToken.getParameterized(collectionClass, elementClass).getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
