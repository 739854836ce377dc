package com.pelronix;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final int VERSION_CODE = 3212;

  public static final String VERSION_NAME = "3.2.12";

  public static final String BUILD_TYPE = "release";

  public static final String APPLICATION_ID = "com.pelronix";
}
