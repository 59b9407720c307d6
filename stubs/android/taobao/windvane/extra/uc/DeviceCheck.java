// Stand-in for the browser kernel's device check (the UC kernel, not rebuilt): the device's CPU
// ABIs, and no x86 kernel.
package android.taobao.windvane.extra.uc;

import android.os.Build;

public final class DeviceCheck {
    private DeviceCheck() {
    }

    public static boolean isX86CoreSupported() {
        return false;
    }

    public static boolean isCpuAbi(String abi) {
        return Build.SUPPORTED_ABIS.length > 0 && Build.SUPPORTED_ABIS[0].startsWith(abi);
    }
}
