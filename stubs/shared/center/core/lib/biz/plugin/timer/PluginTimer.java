// Stand-in for the other version's plug-in load timer (in no file): keeps the time in milliseconds
// that a plug-in's load may take; nothing built times a load.
package shared.center.core.lib.biz.plugin.timer;

public class PluginTimer {
    private static volatile long timeout;

    public static void setTimeout(long millis) {
        timeout = millis;
    }
}
