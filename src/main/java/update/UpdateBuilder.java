/*
 * Chooses the monitor that MonitorManager will use and records whether updating is switched on.
 * With no monitor given, it tries to load a named monitor class by reflection and registers that
 * class. If loading fails it falls back to UpdateMonitor.Default. Each method returns the builder,
 * so calls can be chained.
 */
package update;

import api.UpdateMonitor;
import core.MonitorManager;

public class UpdateBuilder {
    /**
     * Stays false until enable is called.
     */
    public boolean started ;
    public UpdateConfig config;

    public UpdateBuilder(UpdateConfig config){
        this.config=config;
    }

    public UpdateBuilder initMonitor(UpdateMonitor uploader){
        // A monitor passed in is always used as is; only null triggers the reflective lookup.
        if (uploader == null){
            Class clazz = loadClass("com.taobao.update.monitor.UpdateMonitorImpl");
            if (clazz != null){
                MonitorManager.setMonitorClass(clazz);
                return this;
            }
        }

        if (uploader != null){
            MonitorManager.setMonitor(uploader);
        } else {
            MonitorManager.setMonitor(new UpdateMonitor.Default());
        }

        return this;
    }

    /**
     * Returns null when the class cannot be found, after printing the stack trace.
     */
    private Class loadClass(String name){
        Class clazz = null;
        try {
            clazz = Class.forName(name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return clazz;
    }

    public UpdateBuilder enable() {
        started=true;
        return this;
    }
}
