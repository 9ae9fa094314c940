/*
 * Stand-in for the device part of the watch's account-service client, a host program this
 * machine lacks.
 */
package com.brirevan.system.account;

public interface Device {

    String getWatchVersion();

    String getSystemProperty(String key);
}
