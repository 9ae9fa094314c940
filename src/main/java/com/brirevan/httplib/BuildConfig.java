package com.brirevan.httplib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brirevan.httplib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final int IMSDK_VERSION_CODE = 102;
  public static final String GitBranch = "origin/master";
  public static final String GitSHA = "399dd14";
  public static final String GitTag = "v3.3.7_http-watch-2-g399dd14";
  public static final String JenkinsName = "AL_Http";
  public static final String JenkinsRevision = "16";
}
