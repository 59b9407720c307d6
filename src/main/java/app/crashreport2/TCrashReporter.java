/*
 * Adapts a crash-reporting interface onto the TCrash library. h must run first: it copies
 * init-context entries into Configuration and builds the TCrashEnv with app identity and startup
 * time. It then creates the adapter, sends the last crash and keeps the crash manager. Later calls
 * such as c, e, enable and i act on env or crashManager. Until h has set them, c, e and i skip
 * their work through null checks, and enable skips through its Catcher type check.
 */
package app.crashreport2;

import android.app.Application;
import android.content.Context;

import app.process.ProcessUtils;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.motu.crashreporter.a_2;
import com.alibaba.motu.crashreporter.c_2;
import com.alibaba.motu.crashreporter.h_2;
import com.alibaba.motu.crashreporter.i_2;
import com.taobao.android.tcrash.JvmUncaughtCrashListener;
import com.taobao.android.tcrash.TBEnvAdapter;
import com.taobao.android.tcrash.TCrashAdapter;
import com.taobao.android.tcrash.UncaughtCrashManager;
import com.taobao.android.tcrash.UncaughtCrashType;
import com.taobao.android.tcrash.config.Configuration;
import com.taobao.android.tcrash.config.TCrashEnv;
import com.taobao.android.tcrash.core.Catcher;
import com.taobao.android.tcrash.tbrest.TBRestProxy;
import com.ut.mini.crashhandler.UTCrashHandlerWapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TCrashReporter implements c_2 {
    public TCrashEnv env;
    public TCrashAdapter adapter;
    public UncaughtCrashManager crashManager;
  /**
   * Set during h from the context's process name; b returns null until then.
   */
  public String processName = null;
    @Override public void c(i_2 entry) {
        if (env != null) {
            // Copies the entry's two fields into the environment; the entry is dropped if h has
            // not yet created env.
            env.add(entry.a, entry.a_5);
        }
    }

    @Override public void a(Context context) {

    }

    @Override
    public void e(final IUTCrashCaughtListener listener) {
        if (crashManager != null) {
            crashManager.addJvmUncaughtCrashListener(new JvmUncaughtCrashListener() {
                @Override public Map<String, Object> onJvmUncaughtCrash(Thread t, Throwable e) {
                    // The listener's returned map becomes the result of the JVM crash callback.
                    return listener.onCrashCaught(t, e);
                }
            });
        }
    }

    @Override public void enable() {
        // instanceof is false for null, so this does nothing before h has run.
        if (crashManager instanceof Catcher) {
            ((Catcher) crashManager).enable();
        }
    }

    @Override
    public void h(Context context, String appKey, String appSecurityToken, String appVersionName,
        String channel, a_2 initContext) {
        Map<String, h_2.a_2> entryMap = initContext.b();
        if (entryMap != null) {
            for (Iterator<Map.Entry<String, h_2.a_2>> it = entryMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, h_2.a_2> item = it.next();
                String key = item.getKey();
                h_2.a_2 value = item.getValue();
                // Entries with a null key or a null value are skipped.
                if (value != null && key != null) {
                    Configuration.instance().add(key, value.a_5);
                }
            }
        }
        Map<String, Object> initProperties = new HashMap<String, Object>();
        processName = ProcessUtils.getProcessName(context);
        initProperties.put("PROCESS_NAME", processName);
        // Uses the context itself when it is the Application, and otherwise its application
        // context cast to Application.
        Application app = (context instanceof Application) ? (Application) context
            : (Application) context.getApplicationContext();
        env = new TCrashEnv(app);
        // Startup time is recorded in epoch milliseconds at the moment h runs.
        env.add("STARTUP_TIME", System.currentTimeMillis());
        env.add("APP_ID", appKey);
        env.add("APP_KEY", appSecurityToken);
        env.add("CHANNEL", channel);
        env.add("PROCESS_NAME", processName);
        env.add("APP_VERSION", appVersionName);
        // initProperties holds only the process name here, and the same map is passed to
        // TCrashAdapter.create.
        TBEnvAdapter.init(app, appKey, appSecurityToken, appVersionName, channel, "", initProperties);
        adapter = TCrashAdapter.create(env, initProperties);
        adapter.sendLastCrashToEmas(env);
        crashManager = adapter.getManager();
        crashManager.getUncaughtCrashHeader().addHeaderInfo("core sdk", "tcrash");
    }

    @Override public void k(String appVersion) {
        TBRestProxy.refreshAppVersion(appVersion);
    }

    @Override public void d(String userId) {
        // Writes the given value under the configuration key Configuration.adashxServerHost.
        Configuration.instance().add("Configuration.adashxServerHost", userId);
    }

    @Override public List<?> f() {
        // Returns a new empty list on every call.
        return new ArrayList<>();
    }

    @Override public void g(UTCrashHandlerWapper handlerWapper) {

    }

    @Override public void j() {

    }

    @Override public String b() {
        return processName;
    }

    @Override public void i(String shortkey, String value) {
        if (crashManager != null) {
            // Header info added here applies only to native crashes.
            crashManager.getUncaughtCrashHeaderByType(UncaughtCrashType.NATIVE_ONLY).addHeaderInfo(shortkey, value);
        }
    }


}
