package sg.edu.nus.nusmartdining;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "sg.edu.nus.nusmartdining";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.5.2410091";
  public static final int VERSION_CODE = 152410091;
}
