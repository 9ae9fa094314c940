package com.brirevan.watchappstore.adapter;

public class PreviewAdapter {
}
