/*
 * Fetches JavaScript files for the runtime as text, either over plain HTTP or from the locally
 * cached package resources. Every method first builds the file URL with getJsFileUrl. In a debug
 * build the URL prefix comes from a Base64 "quick_update_path" query parameter on scriptUrl; in a
 * release build it is a fixed prefix followed by the "version" option. Failures are reported as an
 * empty string or false rather than as exceptions.
 */
package com.taobao.windmill.service;

import android.net.Uri;
import android.taobao.windvane.packageapp.WVPackageAppRuntime;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.utils.FileUtils;
import com.taobao.windmill.bundle.protocol.HttpDownloadProtocol;
import com.taobao.windmill.rt.util.WMLEnv;

import d.b.a.m.d.a;

import java.io.InputStream;
import java.util.Set;

public class WMLLoadLocalJsServiceImpl implements IWMLLoadLocalJsService {

  private static final String TAG = "WMLLoadLocalJsService";

  private String getJsFileUrl(String path) {
    return this.getJsFileUrl(path, null);
  }

  private String getJsFileUrlPrefix(String scriptUrl) {
    String prefix = null;
    try {
      // Only a debug build reads the prefix from scriptUrl. A release build ignores scriptUrl and
      // always returns the fixed prefix.
      if (CommonUtils.isApkDebug()) {
        Uri uri = Uri.parse(scriptUrl);
        Set<String> queryParamset = uri.getQueryParameterNames();
        if (!queryParamset.contains("quick_update_path") || TextUtils
            .isEmpty(uri.getQueryParameter("quick_update_path"))) {
          return null;
        }
        prefix = uri.getQueryParameter("quick_update_path");
        // The parameter holds a Base64 path, so an encoded "a/b" becomes "a/b/" after the slash
        // check below. Decoding uses the platform default charset.
        prefix = new String(Base64.decode(prefix.getBytes(), Base64.DEFAULT));
        if (!prefix.endsWith("/")) {
          prefix += "/";
        }
      } else {
        prefix = "https://h5.m.taobao.com/app/windmill/";
      }
    } catch (Exception e) {
      // A parse or decode failure is logged rather than thrown.
      Log.e(TAG, "getQuickUpdatePrefix:", e);
    }
    return prefix;
  }



  @Override
  public String getJsFileInSimpleHttpMode(String path) {
    return getJsFileInSimpleHttpMode(path,null);
  }

  @Override
  public void getJsFileInStreamInAsync(final String path, String scriptUrl,
      final LoadJsCallback callback) {
    String url = getJsFileUrl(path,scriptUrl);
    // The lookup is asynchronous. The callback always receives a string: the file text, or "" when
    // the lookup fails.
    WVPackageAppRuntime.getZCacheResourceResponse(url, new WVPackageAppRuntime.b() {
      @Override
      public void callback(a zCacheResourceResponse) {
        if (zCacheResourceResponse != null) {
          boolean res = zCacheResourceResponse.isSuccess;
          if (!res || zCacheResourceResponse.inputStream == null) {
            callback.onResponse("");
            return;
          }
        } else {
          // A null response yields an empty string, as does a failed response or one
          // without a stream.
          callback.onResponse("");
          return;
        }
        // The stream is read on whatever thread runs the callback.
        String content = FileUtils.readStreamToString(zCacheResourceResponse.inputStream);
        callback.onResponse(content);
      }
    });
  }

  @Override
  public String getJsFileInStreamInSync(String path) {
    return getJsFileInStreamInSync(path,null);
  }


  @Override
  public boolean isLocalJsFileExist(String path) {
    return isLocalJsFileExist(path,null);
  }

  @Override
  public void getJsFileInStreamInAsync(String path, LoadJsCallback callback) {
    // An empty scriptUrl has no quick-update parameter, so in a debug build this overload gets a
    // null URL. In a release build the fixed prefix is used.
    getJsFileInStreamInAsync(path,"",callback);
  }

  private String getJsFileUrl(String path, String scriptUrl) {
    String url;
    String prefix = getJsFileUrlPrefix(scriptUrl);
    // An empty or null prefix gives a null URL, which callers pass on to the download or cache
    // lookup.
    if (!TextUtils.isEmpty(prefix)) {
      if (CommonUtils.isApkDebug()) {
        url = prefix + path;
      } else {
        Log.e(TAG, "Release mode: js url is " +
            prefix + WMLEnv.getOptions().get("version") + "/" + path);
        // For example, with version "1.2.0" and path "app.js", the URL is the prefix followed by
        // "1.2.0/app.js". A debug build skips the version segment.
        url = prefix + WMLEnv.getOptions().get("version") + "/" + path;
      }
    } else {
      return null;
    }
    return url;
  }

  @Override
  public String getJsFileInSimpleHttpMode(String path, String scriptUrl) {
    String url = getJsFileUrl(path, scriptUrl);
    byte[] responseData = new HttpDownloadProtocol().request(url);
    // A null download result becomes "". The bytes are decoded with the platform default charset.
    return responseData == null ? "" :new String(responseData);
  }

  @Override
  public String getJsFileInStreamInSync(String path, String scriptUrl) {
    String url = getJsFileUrl(path, scriptUrl);
    // Only resources the package runtime serves locally are read, so anything not cached locally
    // returns "" without a network request.
    if (!WVPackageAppRuntime.isLocalVisit(url)) {
      return "";
    }
    a zCacheResourceResponse = WVPackageAppRuntime.getZCacheResourceResponse(url);
    if (zCacheResourceResponse == null || !zCacheResourceResponse.isSuccess || zCacheResourceResponse.inputStream == null) {
      return "";
    }
    InputStream inputStream = zCacheResourceResponse.inputStream;
    return FileUtils.readStreamToString(inputStream);
  }

  @Override
  public boolean isLocalJsFileExist(String path, String scriptUrl) {
    String url = getJsFileUrl(path,scriptUrl);
    // A resource counts as present only when the package runtime reports the URL as locally
    // served.
    return WVPackageAppRuntime.isLocalVisit(url);
  }
}
