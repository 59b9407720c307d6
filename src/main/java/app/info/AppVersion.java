/*
 * Reads the app's package name, version code and version name once, when the class is first
 * loaded, and keeps them in static final fields. Each getter first lets the ISurgeon dispatch
 * answer instead when InstrumentAPI.support accepts that getter's key, and otherwise returns the
 * cached field.
 */
package app.info;

import android.content.pm.PackageInfo;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import appcontext.AppContextHolder;

/**
 * desc   : 获取manifest version信息
 */
public final class AppVersion {
  private static transient ISurgeon $surgeonFlag;
  public static final String packageName;
  public static final int versionCode;
  public static final String versionName;

  static {
    PackageInfo packageInfo = null;
    // If the lookup throws, the Throwable is swallowed and packageInfo stays null, so versionCode
    // falls back to 0 and versionName to null, while packageName is still read straight from the
    // context.
    try {
      packageInfo = AppContextHolder.getContext().getPackageManager().getPackageInfo(
          AppContextHolder.getContext().getPackageName(),0);
    }catch (Throwable ignore){
    }
    packageName = AppContextHolder.getContext().getPackageName();
    versionCode = packageInfo!=null?packageInfo.versionCode:0;
    versionName = packageInfo!=null?packageInfo.versionName:null;
  }

  public static String getPackageName2() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "385588396")) {
      return (String) surgeon.surgeon$dispatch("385588396", new Object[0]);
    }
    return packageName;
  }

  public static int getVersionCode() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-382880013")) {
      return (Integer) surgeon.surgeon$dispatch("-382880013", new Object[0]);
    }
    return versionCode;
  }

  public static String getVersionName() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "140472126")) {
      return (String) surgeon.surgeon$dispatch("140472126", new Object[0]);
    }
    return versionName;
  }
}
