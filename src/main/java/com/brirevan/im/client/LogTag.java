package com.brirevan.im.client;

public class LogTag {
}
