/*
 * Process-wide service locator keyed by interface class. getService first returns any instance
 * already in the map; on a miss it builds the default implementation for one of six known
 * interfaces, caches it and returns it, so later calls share that object. registerService puts an
 * instance directly and replaces whatever was stored under that key, including a lazily built
 * default.
 */
package app.theme2;

import com.taobao.message.kit.util.MessageLog;

import app.message.base.MessageIconProvider;

import java.util.concurrent.ConcurrentHashMap;

public class ServiceRegistry {

    public static class SingletonHolder {

        public static ServiceRegistry INSTANCE = new ServiceRegistry();

        public static ServiceRegistry getInstance() {
            return INSTANCE;
        }

    }

    public static ServiceRegistry getInstance() {
        return SingletonHolder.getInstance();
    }

    public ConcurrentHashMap<Class<? extends ServiceApi>, ServiceApi> services = new ConcurrentHashMap<>();

    public <T extends ServiceApi> T getService(Class<T> name) {
        if (name == null) {
            // A null key returns null before reaching the map, whose get would throw on a null
            // key.
            return null;
        }

        ServiceApi service = services.get(name);
        if (service != null) {
            return (T) service;
        }
        if (name == ExtendToolProvider2.class) {
            service = new ExtendToolProvider();
        } else if (name == UploadService.class) {
            service = new ImageUploader();
        } else if (name == TitlebarFactory2.class) {
            service = new TitlebarFactory();
        } else if (name == ImageViewFactory2.class) {
            service = new ImageViewFactory();
        } else if (name == UploadServiceProvider2.class) {
            service = new UploadServiceProvider();
        } else if (name == MessageIconProvider.class) {
            service = new ThemeProvider();
        }

        // ConcurrentHashMap rejects null values
        if (service != null) {
            services.put(name, service);
        }
        // For an interface with no branch above, such as RequestSender, nothing is cached and null
        // is returned until registerService supplies an instance.
        return (T) service;
    }

    public <T extends ServiceApi> boolean registerService(Class<T> key, ServiceApi service) {
        if (key == null || service == null) {
            MessageLog.e("register failed, name or service is null.");
            return false;
        }
        services.put(key, service);
        return true;
    }
}
