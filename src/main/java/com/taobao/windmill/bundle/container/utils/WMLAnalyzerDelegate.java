/*
 * Wraps an optional analyzer object created by reflection from
 * "com.taobao.weex.analyzer.WeexDevOptions" and forwards lifecycle, key, touch, log, error and
 * render callbacks to it by method name. If no Context is given, or the class cannot be loaded or
 * constructed, the wrapped object stays null and each forwarding method returns at once with
 * false, null or nothing. Each call looks up the target with getDeclaredMethod and swallows any
 * exception, so a missing or mismatched method is silently ignored.
 */
package com.taobao.windmill.bundle.container.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class WMLAnalyzerDelegate {
  /**
   * Assigned only in the constructor, so needAnalyzer gives the same answer for the whole life of
   * the delegate.
   */
  private Object mWMLAnalyzer = null;

  public WMLAnalyzerDelegate(@Nullable Context context) {
    if (context == null) {
      return;
    }

    // analyzer 为可选依赖，通过反射加载，不存在时保持为 null
    try {
      Class<?> claz = Class.forName("com.taobao.weex.analyzer.WeexDevOptions");
      // Needs a constructor taking exactly one Context; any other signature throws
      // NoSuchMethodException, which is caught and leaves the field null.
      Constructor<?> method = claz.getDeclaredConstructor(Context.class);
      mWMLAnalyzer = method.newInstance(context);
    } catch (Exception ignore) {

    }
  }

  /**
   * 是否已加载 analyzer 工具
   */
  public boolean needAnalyzer() {
    return mWMLAnalyzer != null;
  }

  public void onCreate() {
    if (mWMLAnalyzer == null) {
      return;
    }

    try {
      Class<?> claz = mWMLAnalyzer.getClass();
      // getDeclaredMethod finds only methods declared on the analyzer's own class, not inherited
      // ones, so a method defined only in a superclass is not found and the call is skipped.
      Method method = claz.getDeclaredMethod("onCreate");
      method.invoke(mWMLAnalyzer);
    } catch (Exception ignore) {

    }
  }

  public void onDestroy() {
    if (mWMLAnalyzer == null) {
      return;
    }

    try {
      Class<?> claz = mWMLAnalyzer.getClass();
      Method method = claz.getDeclaredMethod("onDestroy");
      method.invoke(mWMLAnalyzer);
    } catch (Exception ignore) {

    }
  }

  public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (mWMLAnalyzer == null) {
      return false;
    }

    try {
      Class<?> claz = mWMLAnalyzer.getClass();
      // Integer.TYPE matches a primitive int parameter; the result is unboxed to boolean, so a
      // null return throws NullPointerException, which is caught and gives false.
      Method method = claz.getDeclaredMethod("onKeyUp", Integer.TYPE, KeyEvent.class);
      return (boolean) method.invoke(mWMLAnalyzer, keyCode, event);
    } catch (Exception ignore) {

    }
    return false;
  }

  public void onPause() {
    if (mWMLAnalyzer == null) {
      return;
    }

    try {
      Class<?> claz = mWMLAnalyzer.getClass();
      Method method = claz.getDeclaredMethod("onPause");
      method.invoke(mWMLAnalyzer);
    } catch (Exception ignore) {

    }
  }

  public void onReceiveTouchEvent(MotionEvent event) {
    if (mWMLAnalyzer == null) {
      return;
    }

    try {
      Class<?> claz = mWMLAnalyzer.getClass();
      Method method = claz.getDeclaredMethod("onReceiveTouchEvent", MotionEvent.class);
      method.invoke(mWMLAnalyzer, event);
    } catch (Exception ignore) {

    }
  }

  public void onReceiveWindmillPerformanceLog(String log) {
    // Null or empty logs are dropped before any reflection is done.
    if (mWMLAnalyzer == null || TextUtils.isEmpty(log)) {
      return;
    }

    try {
      Class<?> claz = mWMLAnalyzer.getClass();
      Method method = claz.getDeclaredMethod("onReceiveWindmillPerformanceLog", String.class);
      method.invoke(mWMLAnalyzer, log);
    } catch (Exception ignore) {

    }
  }

  public void onResume() {
    if (mWMLAnalyzer == null) {
      return;
    }

    try {
      Class<?> claz = mWMLAnalyzer.getClass();
      Method method = claz.getDeclaredMethod("onResume");
      method.invoke(mWMLAnalyzer);
    } catch (Exception ignore) {

    }
  }

  public void onStart() {
    if (mWMLAnalyzer == null) {
      return;
    }

    try {
      Class<?> claz = mWMLAnalyzer.getClass();
      Method method = claz.getDeclaredMethod("onStart");
      method.invoke(mWMLAnalyzer);
    } catch (Exception ignore) {

    }
  }

  public void onStop() {
    if (mWMLAnalyzer == null) {
      return;
    }

    try {
      Class<?> claz = mWMLAnalyzer.getClass();
      Method method = claz.getDeclaredMethod("onStop");
      method.invoke(mWMLAnalyzer);
    } catch (Exception ignore) {

    }
  }

  public void onWindmillException(Object instance, String errCode, String msg) {
    if (mWMLAnalyzer == null) {
      return;
    }

    // Skipped only when both errCode and msg are empty; one non-empty value is enough for the call
    // to be forwarded.
    if (TextUtils.isEmpty(errCode) && TextUtils.isEmpty(msg)) {
      return;
    }

    try {
      Class<?> claz = mWMLAnalyzer.getClass();
      Method method = claz.getDeclaredMethod("onWindmillException", Object.class, String.class, String.class);
      method.invoke(mWMLAnalyzer, instance, errCode, msg);
    } catch (Exception ignore) {

    }
  }

  public void onWindmillRenderSuccess(@Nullable Object instance) {
    if (mWMLAnalyzer == null || instance == null) {
      return;
    }

    try {
      Class<?> claz = mWMLAnalyzer.getClass();
      Method method = claz.getDeclaredMethod("onWindmillRenderSuccess", Object.class);
      method.invoke(mWMLAnalyzer, instance);
    } catch (Exception ignore) {

    }
  }

  /**
   * Returns null when there is no analyzer or the view is null, the analyzer's returned view
   * (possibly a different object) on success, and the original view if reflection fails.
   */
  public View onWindmillViewCreated(View view) {
    if (mWMLAnalyzer == null || view == null) {
      return null;
    }

    try {
      Class<?> claz = mWMLAnalyzer.getClass();
      // The component type of View[] is View.class, so this looks up onWindmillViewCreated(View).
      Method method = claz.getDeclaredMethod("onWindmillViewCreated", (new View[0]).getClass().getComponentType());
      return (View) method.invoke(mWMLAnalyzer, view);
    } catch (Exception ignore) {

    }
    return view;
  }

  public void registerExtraOption(String title, int order, Runnable runnable) {
    if (mWMLAnalyzer == null) {
      return;
    }

    // Requires a non-empty title and a non-null runnable; order is passed as a primitive int to
    // match int.class in the lookup.
    if (TextUtils.isEmpty(title) || runnable == null) {
      return;
    }

    try {
      Class<?> claz = mWMLAnalyzer.getClass();
      Method method = claz.getDeclaredMethod("registerExtraOption", String.class, int.class, Runnable.class);
      method.invoke(mWMLAnalyzer, title, order, runnable);
    } catch (Exception ignore) {

    }
  }
}
