package com.brirevan.watch.system;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brirevan.watch.system";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String JenkinsName = "AL_System";
  public static final String JenkinsRevision = "5";
  public static final String GitBranch = "origin/master";
  public static final String GitSHA = "930caaf";
  public static final String GitTag = "v1.2.2_wearswitch-3-g930caaf";
}
