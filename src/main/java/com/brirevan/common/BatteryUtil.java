package com.brirevan.common;

public class BatteryUtil {
}
