// Stand-in for the remote-config SDK's constants: its environments, each with the mode number
// that the SDK's settings take.
package com.taobao.orange;

public class OConstant {
    public enum ENV {
        ONLINE(0), PREPARE(1), TEST(2);

        private final int envMode;

        ENV(int envMode) {
            this.envMode = envMode;
        }

        public int getEnvMode() {
            return envMode;
        }
    }
}
