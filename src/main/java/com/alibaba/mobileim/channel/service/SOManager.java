package com.alibaba.mobileim.channel.service;

import android.content.Context;

import java.io.File;

/**
 * Loads the IM channel's native library (its connection, login and certificate check) from the
 * app's native libraries, once, when the device has it.
 */
public final class SOManager {
  private static final String LIBRARY = "inetio";
  private static SOManager sInstance;

  private final Context mContext;
  private boolean mLoaded;

  private SOManager(Context context) {
    mContext = context;
  }

  public static synchronized SOManager getInstance(Context context) {
    if (sInstance == null) {
      sInstance = new SOManager(context);
    }
    return sInstance;
  }

  /** True when the library is loaded; a device without it leaves the native methods unbound. */
  public synchronized boolean loadInetSo() {
    if (!mLoaded) {
      File library = new File(mContext.getApplicationInfo().nativeLibraryDir, System.mapLibraryName(LIBRARY));
      if (library.exists()) {
        System.load(library.getAbsolutePath());
        mLoaded = true;
      }
    }
    return mLoaded;
  }
}
