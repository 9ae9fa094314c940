/*
 * Marks an entity field for TLV encoding; TLVObjectUtil encodes only the fields that carry it,
 * reading it at runtime.
 */
package com.brirevan.im.core.common.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The TLV tag of an entity field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TagValue {
    int value();
}
