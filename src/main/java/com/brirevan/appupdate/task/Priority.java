/*
 * Priorities, lowest first; PriorityRunnable ranks them by ordinal, so declaration order matters.
 */
package com.brirevan.appupdate.task;

/**
 * 枚举类：优先级
 */
public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    MAX;
}
