package com.brirevan.utils.storage;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brirevan.utils.storage";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String GitBranch = "dev_storage";
  public static final String GitTag = "utils-system-v2.6.1-52-gfe6ca63";
  public static final String GitSHA = "fe6ca63";
  public static final String JenkinsName = "Local";
  public static final String JenkinsRevision = "0";
}
