/*
 * Reads three properties through SystemPropertyUtil. Each read has a default, so no method here
 * returns null or throws on a missing property.
 */
package com.brirevan.utils.system;

/**
 * The watch's model, region and chip platform, from its system properties.
 */
public class WatchModelUtil {

    static final String KEY_INNER_MODEL = "ro.product.innermodel";
    static final String KEY_REGION = "ro.product.region";
    static final String KEY_PLATFORM = "ro.board.platform";

    public static String getWatchInnerModel() {
        return SystemPropertyUtil.getString(KEY_INNER_MODEL, "");
    }

    public static String getRegion() {
        return SystemPropertyUtil.getString(KEY_REGION, "");
    }

    public static boolean isModel(String model) {
        // The comparison ignores case, so ABC matches abc.
        return getWatchInnerModel().equalsIgnoreCase(model);
    }

    public static boolean isRegion(String region) {
        return getRegion().equalsIgnoreCase(region);
    }

    /**
     * A Qualcomm (msm/sdm/qcom) platform.
     */
    public static boolean isGaotong() {
        // The value is lowercased first so that the prefix checks ignore case.
        String platform = SystemPropertyUtil.getString(KEY_PLATFORM, "").toLowerCase();
        return platform.startsWith("msm") || platform.startsWith("sdm") || platform.startsWith("qcom");
    }
}
