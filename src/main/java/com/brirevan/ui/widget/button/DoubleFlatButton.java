package com.brirevan.ui.widget.button;

public class DoubleFlatButton {
}
