package com.jalvano.nateng;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalvano.nateng";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "nateng";
  public static final int VERSION_CODE = 20180424;
  public static final String VERSION_NAME = "1.0.0";
}
