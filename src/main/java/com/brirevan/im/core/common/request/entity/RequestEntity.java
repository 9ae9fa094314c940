/*
 * Base of outgoing IM requests, whose subclasses keep the RID that ties a server answer back to
 * its request.
 */
package com.brirevan.im.core.common.request.entity;

import com.brirevan.im.core.common.request.Entity;

/**
 * A request to the IM server; its RID (serial number) identifies the answer.
 */
public abstract class RequestEntity extends Entity {

    public abstract int getRID();

    public abstract void setRID(int RID);
}
