/*
 * Marks an entity class with its protocol command; runtime retention lets reflection read the
 * number while the app runs.
 */
package com.brirevan.im.core.common.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The protocol command of an entity class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CommandValue {
    int value();
}
