/*
 * Serializes entities into the binary TLV message form. parseByteArray reflects over the entity's
 * fields, encodes each tagged value, orders the results by tag and wraps them in the command
 * header that message builds; heartbeats use that header with an empty body.
 */
package com.brirevan.im.core.common.request;

import com.brirevan.im.core.common.anotation.TagValue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * The TLV wire form of an entity: the command (2 bytes) and the length of what follows (4 bytes),
 * then each tagged field that has a value, by tag: tag (2 bytes), length (4 bytes), value. Numbers
 * are big-endian; text is UTF-8; a boolean is one byte. A heartbeat is the header alone.
 */
public class TLVObjectUtil {

    public static byte[] createHeartBeatByteArray(int command) throws IOException {
        // A six-byte message, so command 5 gives 00 05 00 00 00 00.
        return message(command, new byte[0]);
    }

    public static byte[] parseByteArray(Entity entity) throws IOException, IllegalAccessException {
        // A TreeMap orders the fields by ascending tag whatever their declaration order, and a
        // second field with the same tag replaces the first.
        Map<Integer, byte[]> values = new TreeMap<>();
        for (Field field : entity.getDeclaredFields()) {
            TagValue tag = field.getAnnotation(TagValue.class);
            // Static and transient fields are skipped even when they are tagged.
            if (tag == null || Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
                continue;
            }
            // Needed to read private fields.
            field.setAccessible(true);
            byte[] value = encode(field.get(entity));
            if (value != null) {
                // The tag number comes from entity.getTagValue by field name, not from the
                // annotation itself.
                values.put(entity.getTagValue(field.getName()), value);
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        for (Map.Entry<Integer, byte[]> value : values.entrySet()) {
            // For example, tag 3 holding "hi" is written as 00 03 00 00 00 02 68 69.
            out.writeShort(value.getKey());
            out.writeInt(value.getValue().length);
            out.write(value.getValue());
        }
        return message(entity.getCommand(), body.toByteArray());
    }

    private static byte[] message(int command, byte[] body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(command);
        out.writeInt(body.length);
        out.write(body);
        return bytes.toByteArray();
    }

    private static byte[] encode(Object value) throws IOException {
        if (value == null) {
            // Null means no value, so the field is left out of the message.
            return null;
        }
        if (value instanceof byte[]) {
            // Byte arrays are used as they are, with no conversion.
            return (byte[]) value;
        }
        if (value instanceof String) {
            return ((String) value).getBytes(StandardCharsets.UTF_8);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        if (value instanceof Long) {
            out.writeLong((Long) value);
        } else if (value instanceof Integer) {
            out.writeInt((Integer) value);
        } else if (value instanceof Short) {
            out.writeShort((Short) value);
        } else if (value instanceof Byte) {
            out.writeByte((Byte) value);
        } else if (value instanceof Boolean) {
            out.writeBoolean((Boolean) value);
        } else {
            // Any other type, such as a char, a float or a nested object, fails the whole
            // encoding.
            throw new IOException("no TLV form for " + value.getClass());
        }
        return bytes.toByteArray();
    }
}
