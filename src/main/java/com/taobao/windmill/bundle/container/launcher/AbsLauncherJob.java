/*
 * Base for one named step of an app launch: it keeps the owning launcher and its job name, and
 * routes listener registration, listener lookup and error reporting to that launcher, keyed by
 * name. Subclasses supply execute.
 */
package com.taobao.windmill.bundle.container.launcher;

import android.content.Context;

import com.taobao.windmill.basic.IBasicContext;
import com.taobao.windmill.bundle.container.core.IWMLContext;

import java.io.Serializable;
import java.util.List;

public abstract class AbsLauncherJob implements Serializable
{
  public AppLauncherV2 mLauncher;
  public String mJobName;

  public AbsLauncherJob(String jobName, AppLauncherV2 appLauncher) {
    mJobName = jobName;
    mLauncher = appLauncher;
  }

  public void addJobListener(String jobName, LauncherJobListener listener)
  {
    mLauncher.addJobListener(jobName, listener);
  }

  public List<LauncherJobListener> getListener()
  {
    return mLauncher.getJobListener(mJobName);
  }

  public abstract boolean execute(Context context, IWMLContext wmlContext, LauncherContext launcherContext);

  public String getLogId()
  {
    // The log id is the launcher context's id, or null when that context is not an IBasicContext.
    Context ctx = mLauncher.mContext;
    if (ctx instanceof IBasicContext)
      return ((IBasicContext)ctx).getContextId();
    return null;
  }

  public void onJobError(LauncherError error)
  {
    mLauncher.onError(mJobName, error);
  }

  public enum ThreadType {Main, Launcher, New}
}
