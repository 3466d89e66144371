package com.quatalio.gamebox;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.quatalio.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "guanwang";
  public static final int VERSION_CODE = 180907;
  public static final String VERSION_NAME = "1.3.1.180907";
  // Fields from build type: release
  public static final String API_URL_BASE = "http://api.app.sample-host.example";
  public static final String API_URL_BASE_FORUM = "http://forum.app.sample-host.example";
  public static final String API_URL_BASE_UPDATE = "http://update.app.sample-host.example";
  public static final String API_URL_BASE_SERVICE = "http://service.app.sample-host.example";
  public static final String API_URL_BASE_USER = "http://user.app.sample-host.example";
  public static final String API_URL_STATISTICS = "http://stat.zhushou.sample-host.example";
  public static final String API_URL_SHARE_DYNAMIC = "http://h5.app.sample-host.example/share/topic";
  public static final String API_URL_SHARE_POST = "http://h5.app.sample-host.example/share/note";
  public static final String DOWNLOLAD_FOLDER = "gamebox";
  public static final int CHANNEL = 4;
  public static final boolean LOG_DEBUG = true;
}
