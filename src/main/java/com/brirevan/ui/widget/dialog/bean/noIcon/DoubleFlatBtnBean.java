/*
 * A mutable holder filled through setters: a title as text and two button labels as string ids.
 * Until they are set, the title is null and the ids are 0.
 */
package com.brirevan.ui.widget.dialog.bean.noIcon;

/**
 * What a DoubleFlatBtnDialog shows: a title and the labels of its two buttons (string ids).
 */
public class DoubleFlatBtnBean {

    /**
     * Unlike the two labels, the title is a CharSequence rather than a resource id.
     */
    private CharSequence titleString;
    private int leftStringId;
    private int rightStringId;

    public CharSequence getTitleString() {
        return titleString;
    }

    public void setTitleString(CharSequence titleString) {
        this.titleString = titleString;
    }

    public int getLeftStringId() {
        return leftStringId;
    }

    public void setLeftStringId(int leftStringId) {
        this.leftStringId = leftStringId;
    }

    public int getRightStringId() {
        return rightStringId;
    }

    public void setRightStringId(int rightStringId) {
        this.rightStringId = rightStringId;
    }

    /**
     * String concatenation prints a null title as the word null.
     */
    @Override
    public String toString() {
        return "DoubleFlatBtnBean{" +
                "titleString=" + titleString +
                ", leftStringId=" + leftStringId +
                ", rightStringId=" + rightStringId +
                '}';
    }
}
