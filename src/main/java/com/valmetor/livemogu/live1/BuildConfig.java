package com.valmetor.livemogu.live1;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valmetor.livemogu.live1";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mogu_live";
  public static final int VERSION_CODE = 32;
  public static final String VERSION_NAME = "1.3.2";
}
