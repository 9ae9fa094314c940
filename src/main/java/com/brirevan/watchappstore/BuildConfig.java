package com.brirevan.watchappstore;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.brirevan.watchappstore";
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.brirevan.watchappstore";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xhdpiApi25";
  public static final String FLAVOR_api = "api25";
  public static final String FLAVOR_dpi = "xhdpi";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String JenkinsName = "Develop_AW_AppUpdate";
  public static final String JenkinsRevision = "30";
  public static final String GitBranch = "develop";
  public static final String GitSHA = "901e769";
  public static final String GitTag = "v4.2.40-appupdate-I28/V1.0.0-112-g901e769";
}
