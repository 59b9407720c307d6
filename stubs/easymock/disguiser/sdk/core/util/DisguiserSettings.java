// Stand-in for the mock tool SDK's settings: the device id, test case, task and upload switches, and
// the mock tool's server.
package easymock.disguiser.sdk.core.util;

import h.z.a.a.d.e_2;

public final class DisguiserSettings {
    private static volatile String testCaseId = "";
    private static volatile String taskId = "";
    private static volatile boolean uploadEnabled;

    private DisguiserSettings() {
    }

    /**
     * The mock tool's server: the easymock.url setting (a system property), by default the
     * replacement server at the gateway.url setting, on this machine.
     */
    public static String getServerUrl() {
        return System.getProperty("easymock.url", System.getProperty("gateway.url", "http://localhost:7001"));
    }

    public static String getDeviceId() {
        return e_2.c();
    }

    public static void setDeviceId(String deviceId) {
        e_2.x(deviceId);
    }

    public static String getTestCaseId() {
        return testCaseId;
    }

    public static void setTestCaseId(String id) {
        testCaseId = id;
    }

    public static void setTaskId(String id) {
        taskId = id;
    }

    public static String getTaskId() {
        return taskId;
    }

    public static void setUploadEnabled(boolean enabled) {
        uploadEnabled = enabled;
    }

    public static boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public static void setEnableResourceUpload(String enable) {
        e_2.y(enable);
    }
}
