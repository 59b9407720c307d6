/*
 * Builds the module registry from the app manifest's metadata. The constructor reads every
 * metadata key and sorts the keys. "$classPath" keys become mappings from a lookup name to an
 * implementation class name in ModuleRegistry. "$modulePath" keys name handler classes, which
 * ServiceLocator instantiates before they are added to the registry. getInstance creates the
 * object once, so the scan runs at most once per process.
 */
package app.module;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import launch.LaunchEngine;
import launch.ModuleHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public class ModuleConfig {
    public static volatile ModuleConfig instance;

    public ModuleConfig(Context context) {
        if (context == null) {
            return;
        }
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);
            Set<String> keys = appInfo.metaData.keySet();
            ArrayList<String> listKeys = new ArrayList<String>();
            listKeys.addAll(keys);
            // Sorting fixes the order in which modules are created and registered, whatever order
            // the bundle returns.
            Collections.sort(listKeys);
            // Keys look like "$classPath:<name>[:<class>]" or "$modulePath:<name>[:<class>]"
            for (String key : listKeys) {
                if (key == null) {
                    continue;
                }
                // Example: "$classPath:a.Foo:a.FooImpl" splits into three parts. If the metadata
                // holds no string value for it, "a.FooImpl" becomes the mapping for "a.Foo".
                String[] keyValue = key.split(":");
                if (keyValue == null || keyValue.length < 2) {
                    continue;
                }
                if ("$classPath".equals(keyValue[0])) {
                    String modulePath = keyValue[1];
                    String className = appInfo.metaData.getString(key);
                    // The metadata string value wins, and the third key part is used only when
                    // that value is empty.
                    if (TextUtils.isEmpty(className) && keyValue.length >= 3) {
                        className = keyValue[2];
                    }
                    if (!TextUtils.isEmpty(className)) {
                        ModuleRegistry.putClassPath(modulePath, className.replace("$classPath:", ""));

                    }
                    continue;
                }

                if ("$modulePath".equals(keyValue[0])) {
                    String className = appInfo.metaData.getString(key);
                    if (TextUtils.isEmpty(className) && keyValue.length >= 3) {
                        className = keyValue[2];
                    }
                    if (!TextUtils.isEmpty(className)) {
                        Object object = ServiceLocator.getInstance().createFromClassName(className);
                        // A created object that is not a ModuleHandler is dropped silently; only a
                        // null result is reported to the load listener.
                        if (object != null && object instanceof ModuleHandler) {
                            ModuleRegistry.addModule((ModuleHandler) object);
                        } else if (object == null) {
                            if(LaunchEngine.getInstance().getModuleLoadListener()!=null) {
                                LaunchEngine.getInstance().getModuleLoadListener().onModuleNotFound(className);
                            }
                        }
                    }

                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable th) {
            th.printStackTrace();
        }

    }

    public  void init(){
    }

    public static ModuleConfig getInstance(Context context) {
        // Double-checked locking on the volatile field. A null context leaves the instance null,
        // so a later call that has a context can still create it.
        if (instance == null) {
            synchronized (ModuleConfig.class) {
                if (instance == null) {
                    if (context == null) {
                        instance = null;
                    } else {
                        instance = new ModuleConfig(context);
                    }
                }
            }
        }
        return instance;
    }

}
