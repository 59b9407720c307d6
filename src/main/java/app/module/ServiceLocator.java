/*
 * Lazily creates and caches one instance per requested type. getOrCreate checks the cache first,
 * then asks the launch engine for a registered service. Otherwise it loads the implementation
 * class that ModuleRegistry maps to the type's name, after making sure the manifest scan has run.
 * BaseService results are initialised with the application and this locator before they are
 * cached.
 */
package app.module;

import android.app.Application;
import android.text.TextUtils;

import launch.BaseService;
import launch.LaunchEngine;

import java.util.HashMap;

public class ServiceLocator {
    /**
     * Keyed by class name; every access synchronizes on the map itself.
     */
    public final HashMap<String, Object> cache = new HashMap();

    public static final ServiceLocator instance = new ServiceLocator();

    public <T> T getOrCreate(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        // Locking on the class object makes creation of one type serial. The short cache locks let
        // other types proceed meanwhile.
        synchronized (clazz) {
            String key = clazz.getName();
            Object object;
            synchronized (cache) {
                object = cache.get(key);
            }
            if (object != null) {
                return (T) object;
            } else {
                LaunchEngine launchEngine = LaunchEngine.getInstance();
                Application application = launchEngine.getApplication();
                if (launchEngine.getService(key) != null) {
                    BaseService service = launchEngine.getService(key);
                    if (service instanceof BaseService) {
                        service.doInit(application, this);
                    }
                    synchronized (cache) {
                        cache.put(key, service);
                    }
                    return (T) service;
                }

                // Must run before the lookup below, because only the first ModuleConfig
                // construction fills the class path map.
                ModuleRegistry.initialize(application);
                Class<?> impl;
                try {
                    String classname = clazz.getName();
                    // A type with no mapping returns null and is not cached, so every later call
                    // repeats the lookup.
                    if (ModuleRegistry.getClassPath(classname) == null) {
                        return null;
                    }
                    impl = Class.forName(ModuleRegistry.getClassPath(classname));
                } catch (ClassNotFoundException e) {
                    try {
                        launchEngine.handleClassNotFound();
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    impl = null;
                }
                T ret = null;
                try {
                    // If creation fails, null is returned. If doInit throws, the new object is
                    // returned without being cached.
                    ret = (T) impl.newInstance();
                    if (ret instanceof BaseService) {
                        ((BaseService) ret).doInit(application, this);
                    }
                    synchronized (cache) {
                        cache.put(key, ret);
                    }
                } catch (InstantiationException e1) {
                    e1.printStackTrace();
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                } catch (Throwable th2) {
                    th2.printStackTrace();
                }
                return ret;

            }
        }
    }

    public Object createFromClassName(String classpath) {
        if (TextUtils.isEmpty(classpath)) {
            return null;
        }
        // Strips the "$classPath:" prefix, so "$classPath:a.Foo" loads "a.Foo".
        String classname = classpath.replace("$classPath:", "");
        Class<?> impl = null;
        try {
            impl = Class.forName(classname);
        } catch (ClassNotFoundException e2) {
            e2.printStackTrace();
            try {
                LaunchEngine.getInstance().handleClassNotFound();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        try {
            // Needs a no-argument constructor it can access; every failure is printed and yields
            // null.
            return impl.newInstance();
        } catch (InstantiationException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (Throwable th2) {
            th2.printStackTrace();
        }

        return null;
    }

    public static ServiceLocator getInstance() {
        return instance;
    }
}
