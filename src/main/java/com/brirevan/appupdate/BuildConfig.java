package com.brirevan.appupdate;

/**
 * GENERATED FILE DO NOT EDIT<br>
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.brirevan.appupdate";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "xhdpiApi25";
    public static final int VERSION_CODE = 46300;
    public static final String VERSION_NAME = "4.6.30.Develop_AW_AppUpdate_J30_G901e769_Dd1954790";
    // Git相关配置
    /**
     * GitTag => v4.2.40-appupdate-I28/V1.0.0-112-g901e769
     */
    public static final String GitTag = "v4.2.40-appupdate-I28/V1.0.0-112-g901e769";
    /**
     * GitBranch => develop
     */
    public static final String GitBranch = "develop";
    /**
     * GitSHA => 901e769
     */
    public static final String GitSHA = "901e769";
    // Jenkins相关配置
    /**
     * JenkinsName => Develop_AW_AppUpdate
     */
    public static final String JenkinsName = "Develop_AW_AppUpdate";
    /**
     * JenkinsRevision => 30
     */
    public static final String JenkinsRevision = "30";
    // Field from product flavor: xhdpiApi25
    public static final String FLAVOR_dpi = "xhdpi";
    public static final String FLAVOR_api = "api25";
    public static final boolean LogIsPrintConsole = true;
}
