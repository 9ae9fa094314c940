/*
 * Base of IM server answers; subclasses hold the RID that matches the answer to its request, plus
 * the result code and description the server sent.
 */
package com.brirevan.im.core.common.response.entity;

import com.brirevan.im.core.common.request.Entity;

/**
 * An answer of the IM server: the RID of its request, a code and a description.
 */
public abstract class ResponseEntity extends Entity {

    public abstract int getRID();

    public abstract void setRID(int RID);

    public abstract int getCode();

    public abstract void setCode(int code);

    public abstract String getDesc();

    public abstract void setDesc(String desc);
}
