package com.brirevan.ui.widget.animation.indicator;

public class LoadingAnim {
}
