package com.norrenia.ganzcms.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ds.danba";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "danba";
  public static final int VERSION_CODE = 52312;
  public static final String VERSION_NAME = "1.2.0";
  public static final String APK_NAME = "danba";
  public static final boolean ENVIRONMENT = false;
}
