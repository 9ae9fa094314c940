package com.brirevan.watchappstore.view;

public class LoadMoreScrollListener {
}
