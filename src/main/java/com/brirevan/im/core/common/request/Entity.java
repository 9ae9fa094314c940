/*
 * Base class for protocol entities that are turned into bytes by reading annotations at runtime.
 * The command number comes from the concrete class's @CommandValue and is cached in the instance.
 * Each field's tag comes from its @TagValue and is cached in TLVCache, keyed by class name. Each
 * class's declared fields are cached in a static map shared by all subclasses. toByteArray reads
 * the command and then either builds a heartbeat frame or hands the whole object to
 * TLVObjectUtil.parseByteArray.
 */
package com.brirevan.im.core.common.request;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;
import com.brirevan.im.core.common.tlv.TLVCache;
import com.brirevan.log.LogUtil;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 实体父类
 *
 */
@CommandValue(0)
public abstract class Entity {

    private static final String TAG = LogTag.tag("Entity");

    protected transient int command;// 协议命令

    /**
     * Keyed by concrete class name; if two threads miss at once, both just store the same
     * reflected array.
     */
    protected static transient Map<String, Field[]> fieldMap = new ConcurrentHashMap<String, Field[]>();

    public int getCommand() {
        // Zero means not yet resolved, so a class whose annotation is missing or has value 0
        // repeats the annotation lookup on every call.
        if (command != 0) {
            return command;
        }
        CommandValue commandValue = getClass().getAnnotation(CommandValue.class);
        if (commandValue != null) {
            command = commandValue.value();
        }
        return commandValue == null ? 0 : command;
    }

    public int getTagValue(String fieldName) {
        String clsName = getClass().getName();
        int tagValue = TLVCache.getTagValue(clsName, fieldName);
        if (tagValue != 0) {
            return tagValue;
        }
        Field field = null;
        try {
            field = getClass().getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            LogUtil.e(TAG, e);
            return 0;
        } catch (SecurityException e) {
            LogUtil.e(TAG, e);
            return 0;
        }
        TagValue annValue = field.getAnnotation(TagValue.class);
        if (annValue != null) {
            TLVCache.addTlvEntityCache(clsName, annValue.value(), field);
        }
        return annValue != null ? annValue.value() : 0;
    }

    /**
     * Only the concrete class's own fields are returned, not inherited ones, and every caller
     * shares the same cached array.
     */
    public Field[] getDeclaredFields() {
        String clsName = getClass().getName();
        Field[] fields = fieldMap.get(clsName);
        if (fields == null) {
            fields = getClass().getDeclaredFields();
            fieldMap.put(clsName, fields);
        }
        return fields;
    }

    /**
     * 转为字节码
     */
    public byte[] toByteArray() {
        int command = getCommand();

        byte[] tmpByteArray = null;
        // Any encoding exception is logged and the method returns null instead of throwing.
        try {
            if (command == 7) {// 心跳单独处理
                tmpByteArray = TLVObjectUtil.createHeartBeatByteArray(command);
            } else {
                tmpByteArray = TLVObjectUtil.parseByteArray(this);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return tmpByteArray;
    }
}
