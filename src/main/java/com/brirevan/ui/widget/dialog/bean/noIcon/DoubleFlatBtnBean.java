package com.brirevan.ui.widget.dialog.bean.noIcon;

public class DoubleFlatBtnBean {
}
