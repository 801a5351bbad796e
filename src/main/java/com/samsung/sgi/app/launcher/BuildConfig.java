package com.samsung.sgi.app.launcher;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.samsung.android.game.gamebox";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "GameBox";
  public static final int VERSION_CODE = 4605;
  public static final String VERSION_NAME = "0.7.4605";
}
