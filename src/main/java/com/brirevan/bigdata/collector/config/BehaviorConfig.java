package com.brirevan.bigdata.collector.config;

/**
 * The behaviour collector's settings, which ConfigAgent keeps; the defaults until one is set.
 */
public class BehaviorConfig {
}
