/*
 * Tests which environment a provider reports by comparing its getEnvConfig result by identity with
 * EnvConfig.ONLINE, PREPARE or TEST; a null provider throws NullPointerException.
 */
package env;

import com.bralelix.common.config.EnvConfig;

public final class EnvChecks {

    public static boolean isOnlineEnv(EnvProvider provider) {
        return EnvConfig.ONLINE == provider.getEnvConfig();
    }

    public static boolean isPrepareEnv(EnvProvider provider) {
        return EnvConfig.PREPARE == provider.getEnvConfig();
    }

    public static boolean isTestEnv(EnvProvider provider) {
        return EnvConfig.TEST == provider.getEnvConfig();
    }
}
