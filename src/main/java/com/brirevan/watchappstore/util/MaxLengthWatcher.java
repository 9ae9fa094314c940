package com.brirevan.watchappstore.util;

public class MaxLengthWatcher {
}
