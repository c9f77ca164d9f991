package de.norlalin.htd.android.lib;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "de.norlalin.htd.android.lib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "analytics";
  public static final String DEV_URL = "https://dev.app-service.example";
  public static final String OXA_DEV_URL = "https://partner-dev.app-service.example";
  public static final String BETA_URL = "https://beta.app-service.example";
  public static final String TEST_URL = "https://test.app-service.example";
  public static final String PROD_URL = "https://www.app-service.example";
  public static final boolean IS_LOG_AVAILABLE = false;
}
