package com.brirevan.bigdata;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brirevan.bigdata";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "bigdataClient_4962454";
  public static final String GitBranch = "origin/master";
  public static final String GitSHA = "4962454";
  public static final String GitTag = "bigdata-server-v3.0.1-6-g4962454";
  public static final String JenkinsName = "AL_Bigdata_Common";
  public static final String JenkinsRevision = "25";
}
