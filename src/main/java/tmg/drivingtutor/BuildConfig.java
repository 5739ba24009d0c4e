package tmg.drivingtutor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "live";
  public static final int VERSION_CODE = 24;
  public static final String VERSION_NAME = "3.8";
  public static final int ENVIRONMENT = 0;
  public static final String APPLICATION_ID = "tmg.drivingtutor";
}
