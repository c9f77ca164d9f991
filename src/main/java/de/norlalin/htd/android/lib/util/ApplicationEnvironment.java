/*
 * Collects device and application facts (device id, names, OS and version numbers, tariff
 * structure version) once, into a process-wide singleton. getInstance builds it on first use, and
 * the constructor fills every field through initFields and the load methods. Most getters then
 * return these cached values. getLanguage and getUserKvpNameString compute their results on each
 * call.
 */
package de.norlalin.htd.android.lib.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.adapter.LocationDataServer;
import de.norlalin.htd.android.lib.config.AppMetaData;
import de.norlalin.htd.android.lib.database.DBHandler;

/**
 * Diese Klasse stellt Daten der aktuellen Systemumgebung zur Verfügung, wie
 * z.B. verschiedene Versionsnummern, Geräte-Id etc.
 */
public class ApplicationEnvironment {
  public static ApplicationEnvironment instance;

  public String appName;
  public String deviceId;
  public String deviceName;
  public String deviceType;
  public String systemVersion;
  public String versionName;
  public String externalVersionName;
  public int versionCode;
  public String tarifMenuStrukturVersion;

  public ApplicationEnvironment(Context ctx) {
    initFields(ctx);
  }

  /**
   * Synchronized so that concurrent first calls create only one instance. Only the first caller's
   * context is used; later contexts are ignored.
   */
  synchronized static public ApplicationEnvironment getInstance(Context ctx) {
    if (instance == null) {
      instance = new ApplicationEnvironment(ctx);
    }
    return instance;
  }

  public final String loadAppLabel(Context ctx) {
    try {
      PackageManager pm = ctx.getPackageManager();
      ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(), 0);

      // The label is entity-escaped through TextUtil. "(unknown)" is returned when the package
      // cannot be found.
      String label = "(unknown)";
      if (ai != null) {
        label = (String) pm.getApplicationLabel(ai);
      }
      return TextUtil.escapeEntities(label);
    } catch (PackageManager.NameNotFoundException e1) {
    }
    return "(unknown)";
  }

  public final String loadDeviceId(Context ctx) {
    // ANDROID_ID is the base value. Without READ_PHONE_STATE it is returned directly. With the
    // permission, a non-empty telephony device id takes precedence. Any exception falls back to
    // ANDROID_ID, and a null ANDROID_ID becomes "unknown".
    String deviceId = Settings.Secure.getString(
        ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    try {
      TelephonyManager manager =
          (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

      if (!LocationDataServer.isPermissionGranted(ctx,
          Manifest.permission.READ_PHONE_STATE)) {
        return deviceId == null ? "unknown" : deviceId;
      }

      String mobileDeviceId = "";
      if (manager != null ) {
        mobileDeviceId = manager.getDeviceId();
      }

      if ( TextUtil.isFull(mobileDeviceId) ) {
        return mobileDeviceId;
      }
    } catch (Exception ex) {
    }
    return deviceId == null ? "unknown" : deviceId;
  }

  public final String loadVersionName(Context ctx) {
    try {
      PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
      return pi.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // "undefined" when the app's own package cannot be found.
      return "undefined";
    }
  }

  public final int loadVersionCode(Context ctx) {
    try {
      PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
      return pi.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      // 0 when the package cannot be found.
      return 0;
    }
  }

  public final void initFields(Context ctx) {
    deviceId = loadDeviceId(ctx);
    deviceName = loadDeviceName();
    deviceType = platformName();
    systemVersion = loadSystemVersion();
    // versionName holds the library version from the resources, while externalVersionName holds
    // the app package's version; isLib compares the two.
    versionName = loadLibVersion(ctx);
    externalVersionName = loadVersionName(ctx);
    versionCode = loadVersionCode(ctx);
    appName = loadAppLabel(ctx);
    tarifMenuStrukturVersion = loadTarifMenuStrukturVersion(ctx);
  }

  static public void deleteApplicationData(Context ctx) {
    FileUtil.deleteLibDir(ctx);
  }

  public final String loadDeviceName() {
    String deviceName = Build.DEVICE;
    String deviceModel = Build.MODEL;
    // Joins device and model with " / ", for example "device / model".
    return deviceName + " / " + deviceModel;
  }

  public final String platformName() {
    return "Android";
  }

  public final String loadSystemVersion() {
    String osVersion = Build.VERSION.RELEASE;
    return osVersion;
  }

  public final String loadTarifMenuStrukturVersion(Context ctx) {
    return AppMetaData
      .getInstance(ctx)
      .getTmsv();
  }

  public String getAppName() {
    return appName;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getDeviceName() {
    return deviceName;
  }

  public String getDeviceType() {
    return deviceType;
  }

  public String getExternalVersionName() {
    return externalVersionName;
  }

  public String getLanguage() {
    // Read on each call, as comma-separated language tags such as "de-DE,en-US".
    return LocaleList.getDefault().toLanguageTags();
  }

  public String getSystemVersion() {
    return systemVersion;
  }

  public String getTarifMenuStrukturVersion() {
    return tarifMenuStrukturVersion;
  }

  public String getUserKvpNameString(Context ctx) {
    // Queried from the database on every call, with "KVP: " in front.
    String strInfo = "KVP: "
      + DBHandler.getInstance(ctx).getUserKvpName();
    return strInfo;
  }

  public int getVersionCode() {
    return versionCode;
  }

  public String getVersionName() {
    return versionName;
  }

  public final String loadLibVersion(Context ctx) {
    return ctx.getString(R.string.lib_version);
  }

  public boolean isLib() {
    // True when the package version differs from the library version. For example, library "2.1"
    // with app "5.0" gives true, while identical strings give false.
    return !externalVersionName.equals(versionName);
  }

}
