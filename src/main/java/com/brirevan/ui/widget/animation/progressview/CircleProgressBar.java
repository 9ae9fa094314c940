package com.brirevan.ui.widget.animation.progressview;

public class CircleProgressBar {
}
