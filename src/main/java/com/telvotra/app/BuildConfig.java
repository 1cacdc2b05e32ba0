/**
 * Written by hand in the style of the generated build configuration of the telvoTra release build.
 */
package com.telvotra.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telvotra.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "telvoTra";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
