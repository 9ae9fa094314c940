package com.brirevan.log;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.brirevan.log";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";

    public static final String GitSHA = "381eb1a";
    public static final String GitBranch = "origin/master";
    public static final String GitTag = "v2.1.2-36-g381eb1a";
    public static final String JenkinsName = "AL_Log";
    public static final String JenkinsRevision = "2";
}
