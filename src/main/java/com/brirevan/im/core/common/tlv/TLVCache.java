/*
 * Caches each field's TLV tag per entity class name, so the tag need not be read again by
 * reflection; both map levels are concurrent maps shared by all threads.
 */
package com.brirevan.im.core.common.tlv;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The TLV tags of entity fields, per entity class, once they have been read.
 */
public class TLVCache {

    private static final Map<String, Map<String, Integer>> TAGS = new ConcurrentHashMap<>();

    /**
     * The tag of that field of that class; 0 when not cached.
     */
    public static int getTagValue(String className, String fieldName) {
        Map<String, Integer> tags = TAGS.get(className);
        Integer tag = tags == null ? null : tags.get(fieldName);
        return tag == null ? 0 : tag;
    }

    public static void addTlvEntityCache(String className, int tag, Field field) {
        Map<String, Integer> tags = TAGS.get(className);
        if (tags == null) {
            tags = new ConcurrentHashMap<>();
            TAGS.put(className, tags);
        }
        // The tag is stored under the field's name, so a later add for the same name replaces it.
        tags.put(field.getName(), tag);
    }
}
