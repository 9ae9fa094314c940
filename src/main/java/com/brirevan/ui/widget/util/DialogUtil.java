package com.brirevan.ui.widget.util;

public class DialogUtil {
}
