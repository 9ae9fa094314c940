package com.brirevan.ui.widget.dialog;

public class NormalIconDialog {
}
