package com.brirevan.ui.widget.dialog.bean.icon;

public class DoubleIconBtnBean {
}
