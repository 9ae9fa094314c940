package com.brirevan.ui.widget;

public class UiConstants {
}
