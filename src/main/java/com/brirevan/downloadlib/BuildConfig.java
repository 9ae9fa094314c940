package com.brirevan.downloadlib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.brirevan.downloadlib";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    // Fields from app's value.
    public static final String JenkinsName = "AL_Download";
    public static final String JenkinsRevision = "3";
    public static final String GitBranch = "origin/master";
    public static final String GitTag = "";
    public static final String GitSHA = "7fcb698";
}
