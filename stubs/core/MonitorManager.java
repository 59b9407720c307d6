/*
 * Stand-in for the update SDK's monitor registry: the monitor that records the update's steps,
 * given as an instance or as a class that is made on first use.
 */
package core;

import api.UpdateMonitor;

public final class MonitorManager {
    private static volatile UpdateMonitor monitor;
    private static volatile Class<?> monitorClass;

    private MonitorManager() {
    }

    public static void setMonitor(UpdateMonitor updateMonitor) {
        monitor = updateMonitor;
    }

    public static void setMonitorClass(Class<?> clazz) {
        monitorClass = clazz;
        monitor = null;
    }

    public static UpdateMonitor getMonitor() {
        if (monitor == null && monitorClass != null) {
            try {
                monitor = (UpdateMonitor) monitorClass.newInstance();
            } catch (Exception e) {
                monitor = new UpdateMonitor.Default();
            }
        }
        return monitor == null ? new UpdateMonitor.Default() : monitor;
    }
}
