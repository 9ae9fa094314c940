/*
 * A mutable holder for a one-button dialog's text: the title as a CharSequence and the button
 * label as a string id. Both are set after construction and stay null or 0 until then.
 */
package com.brirevan.ui.widget.dialog.bean.noIcon;

/**
 * What a LongSolidBtnDialog shows: a title and the label of its button (a string id).
 */
public class LongSolidBtnBean {

    private CharSequence titleString;
    private int btnStringId;

    public CharSequence getTitleString() {
        return titleString;
    }

    public void setTitleString(CharSequence titleString) {
        this.titleString = titleString;
    }

    public int getBtnStringId() {
        return btnStringId;
    }

    public void setBtnStringId(int btnStringId) {
        this.btnStringId = btnStringId;
    }

    /**
     * A null title prints as the word null.
     */
    @Override
    public String toString() {
        return "LongSolidBtnBean{" +
                "titleString=" + titleString +
                ", btnStringId=" + btnStringId +
                '}';
    }
}
