/*
 * Runs the FC component's setUp once per process. getInstance lazily creates the shared instance.
 * initFc calls setUp only on its first call, passing the caller's activity when a reference is
 * given and otherwise the application context.
 */
package app.upload;

import android.app.Activity;

import appcontext.AppContextHolder;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class FcInitializer {
  /**
   * When InstrumentAPI.support reports a handler for a method's id, that method forwards its
   * arguments to this object's surgeon$dispatch and skips its own body.
   */
  private static transient ISurgeon $surgeonFlag;

  public static volatile boolean initialized;

  public static volatile FcInitializer instance;

  /**
   * Double-checked locking; the volatile field makes the new instance visible to other threads
   * once assigned.
   */
  public static FcInitializer getInstance() {

    if (InstrumentAPI.support($surgeonFlag, "91955907")) {
      return (FcInitializer) $surgeonFlag.surgeon$dispatch("91955907", new Object[0]);
    }

    if (instance == null) {
      synchronized (FcInitializer.class) {
        if (instance == null) {
          instance = new FcInitializer();
        }
      }
    }
    return instance;
  }

  public void initFc(IFCComponent fcComponent, WeakReference<Activity> activityRef, HashMap<String, Object> ctxMap)
      throws SecException {

    if (InstrumentAPI.support($surgeonFlag, "309094286")) {
      $surgeonFlag.surgeon$dispatch("309094286", new Object[]{this, fcComponent, activityRef, ctxMap});
      return;
    }

    // The flag is set before setUp runs, so later calls skip setUp even if this call throws
    // SecException.
    if (!initialized) {
      synchronized (this) {
        if (!initialized) {
          initialized = true;
          fcComponent.setUp(activityRef != null ? activityRef.get() : AppContextHolder.getContext(), ctxMap);
        }
      }
    }
  }

}
