package com.brirevan.watchappstore.view;

public class ScoreToastView {
}
