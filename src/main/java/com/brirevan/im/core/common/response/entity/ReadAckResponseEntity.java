/*
 * Response with command 17 carrying a request serial number, a result code and a description under
 * TLV tags 1, 2 and 3. It overrides all of ResponseEntity's accessors and backs them with fields
 * declared here, so reflection over the declared fields finds them. RID uses the same tag 1 as in
 * request entities.
 */
package com.brirevan.im.core.common.response.entity;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;

/**
 * 已读回执响应
 *
 */
@CommandValue(17)
public class ReadAckResponseEntity extends ResponseEntity {

    /**
     * 请求流水号
     */
    @TagValue(1)
    private int RID;

    /**
     * 响应码
     */
    @TagValue(2)
    private int code;

    /**
     * 描述
     */
    @TagValue(3)
    private String desc;

    @Override
    public int getRID() {
        return RID;
    }

    @Override
    public void setRID(int RID) {
        this.RID = RID;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "ReadAckResponseEntity{" +
                "RID=" + RID +
                ", code=" + code +
                ", desc='" + desc + '\'' +
                '}';
    }
}
