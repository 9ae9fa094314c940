/*
 * Keeps one process-wide behavior configuration in a static field, which is either set explicitly
 * or created as a default on first read.
 */
package com.brirevan.bigdata.collector.config;

import com.brirevan.log.LogUtil;

public class ConfigAgent {
    private static final String TAG = ConfigAgent.class.getName();
    private static BehaviorConfig mConfig;

    private ConfigAgent() {}

    public static void setBehaviorConfig(BehaviorConfig behaviorConfig) {
        // A null argument is logged and ignored, so any earlier configuration stays in place.
        if (behaviorConfig == null) {
            LogUtil.w(TAG, "02010605");
            return;
        }
        mConfig = behaviorConfig;
        saveConfig();
    }

    public static BehaviorConfig getBehaviorConfig() {
        // Creates a default on first read so that callers never receive null.
        if (mConfig == null) {
            mConfig = new BehaviorConfig();
        }
        return mConfig;
    }

    public static void saveConfig() {
    }
}
