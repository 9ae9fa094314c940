package com.brirevan.appupdate.data.bean;

/**
 * 电池状态
 */
public class BatteryStatus {
}
