// Stand-in for the mock tool SDK's settings (obfuscated h.z.a.a.d.e_2): the device id, the mock
// parameters that TransferActivity reads from a scanned link, the relay mocks and the recorded
// gateway APIs. The same state backs DisguiserSettings and DisguiserConfig.
package h.z.a.a.d;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class e_2 {
    static volatile String deviceId;
    static volatile boolean captureOpen;
    static volatile String enableResourceUpload = "false";
    static volatile String mockHeader = "";
    static volatile String mockHeaders = "";
    static volatile String mockApi = "";
    static volatile String mockId = "";
    static volatile String mockUrl = "";
    static volatile String remoteUrl = "";
    static volatile String openMtopRecord = "";
    static volatile String limitMtops = "";
    static volatile String userId = "";
    static volatile Set<String> recordedApis = Collections.synchronizedSet(new HashSet<String>());
    static final Map<String, JSONObject> relayMocks = new ConcurrentHashMap<>();

    private e_2() {
    }

    /** The device id that the mock server knows this device by; made once when none was set. */
    public static String c() {
        if (deviceId == null || deviceId.isEmpty() || "unknown".equals(deviceId)) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }

    public static void x(String id) {
        deviceId = id;
    }

    public static void K(boolean open) {
        captureOpen = open;
    }

    public static boolean o() {
        return captureOpen;
    }

    public static void y(String enable) {
        enableResourceUpload = enable;
    }

    public static void H(String value) {
        mockHeader = value;
    }

    public static void I(String value) {
        mockHeaders = value;
    }

    public static void J(String value) {
        mockApi = value;
    }

    public static void B(String value) {
        mockId = value;
    }

    public static void D(String value) {
        mockUrl = value;
    }

    public static void M(String value) {
        remoteUrl = value;
    }

    public static void L(String value) {
        openMtopRecord = value;
    }

    public static void z(String value) {
        limitMtops = value;
    }

    /** Whether the gateway requests are recorded ("true") for the mock server. */
    public static String p() {
        return openMtopRecord;
    }

    public static void G(Set<String> apis) {
        recordedApis = Collections.synchronizedSet(apis);
    }

    public static Set<String> q() {
        return recordedApis;
    }

    public static String s() {
        return userId;
    }

    public static void A(Map<String, JSONObject> mocks) {
        relayMocks.putAll(mocks);
    }

    /** The relay mocks by API: remoteUrl and paramFilter of each. */
    public static Map<String, JSONObject> f() {
        return relayMocks;
    }

    public static String mockApi() {
        return mockApi;
    }

    public static String mockId() {
        return mockId;
    }

    public static String limitMtops() {
        return limitMtops;
    }
}
