package ru.lorvelia.habittraining;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ru.lorvelia.habittraining";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "full";
  public static final int VERSION_CODE = 20;
  public static final String VERSION_NAME = "1.5.8";
  public static final Boolean enableCrashlytics = true;
  public static final Boolean enabelGoogleAnalitics = true;
}
