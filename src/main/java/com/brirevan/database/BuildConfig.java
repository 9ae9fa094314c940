package com.brirevan.database;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brirevan.database";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String JenkinsName = "AL_Database";
  public static final String JenkinsRevision = "21";
  public static final String GitSHA = "b1a2e80";
  public static final String GitBranch = "origin/master";
  public static final String GitTag = "v2.0.9_database-encrypt-4-gb1a2e80";
}
