package com.brirevan.watchappstore.view;

public class OneButtonDialog {
}
