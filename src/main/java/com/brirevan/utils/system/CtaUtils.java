package com.brirevan.utils.system;

public class CtaUtils {
    /**
     * Read once when the class loads, so later changes to the property are not seen here.
     */
    private static final String VERSION_AUT = SystemPropertyUtil.getString("ro.build.version.aut", "");
    /**
     * Cached copy of the persisted flag; setCtaPermission keeps both in step.
     */
    private static boolean cta_permission = SystemPropertyUtil.getBoolean("persist.sys.cta.permission", false);

    /**
     * 是否是CTA版本
     *
     * @return true or false
     */
    public static boolean isCurrentVersionCta() {
        return "cta".equals(VERSION_AUT);
    }

    /**
     * 是否是中国移动版本
     *
     * @return true or false
     */
    public static boolean isCurrentVersionCmcc() {
        return "cmcc".equals(VERSION_AUT);
    }

    /**
     * 是否是中国联通版本
     *
     * @return true or false
     */
    public static boolean isCurrentVersionCu() {
        return "cu".equals(VERSION_AUT);
    }

    /**
     * 是否是电信版本
     *
     * @return true or false
     */
    public static boolean isCurrentVersionCt() {
        return "ct".equals(VERSION_AUT);
    }

    /**
     * 获取CTA权限
     * @return 非CTA版本时始终为true
     */
    public static boolean getCtaPermission() {
        // Only CTA builds are gated; every other build reports the permission as granted.
        return isCurrentVersionCta() ? cta_permission : true;
    }

    /**
     * 设置CTA权限
     * @param permission 是否授予CTA权限
     */
    public static void setCtaPermission(boolean permission) {
        cta_permission = permission;
        SystemPropertyUtil.setBoolean("persist.sys.cta.permission", permission);
    }

}
