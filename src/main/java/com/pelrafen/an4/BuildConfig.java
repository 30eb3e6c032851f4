package com.pelrafen.an4;

/**
 * The build values the code reads, as the Android build would generate them for a release build.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
}
