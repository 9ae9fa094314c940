package com.brirevan.appupdate.util;

public class NetUtil {
}
