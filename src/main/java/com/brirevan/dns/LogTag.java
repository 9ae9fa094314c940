package com.brirevan.dns;

public class LogTag {
}
