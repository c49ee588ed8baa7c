package it.zalrotia.mylib.bribibljorete;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("false");
  public final static String APPLICATION_ID = "it.zalrotia.mylib.bribibljorete";
  public final static String BUILD_TYPE = "release";
  public final static String VERSION_NAME = "4.108.1";
  public final static int VERSION_CODE = 3;
}
