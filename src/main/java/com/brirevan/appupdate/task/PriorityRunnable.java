/*
 * Base Runnable ordered so higher priorities come first and, at equal priority, the one created
 * earlier by elapsedRealtime comes first; run does nothing here.
 */
package com.brirevan.appupdate.task;

import android.os.SystemClock;

/**
 * 类：抽象的优先级Runnable
 */
public class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {

    private Priority priority ;

    private long sequence;

    public PriorityRunnable(Priority priority){
        this.priority = priority;
        this.sequence = SystemClock.elapsedRealtime();
    }

    @Override
    public int compareTo(PriorityRunnable another) {
        if (this.priority == another.priority){
            return (int) (this.sequence -another.sequence);
        } else {
            // Example: HIGH (ordinal 2) against LOW (0) gives 0 - 2 = -2, so HIGH sorts before
            // LOW.
            return another.priority.ordinal() - this.priority.ordinal();
        }
    }

    @Override
    public void run() {

    }
}
