/*
 * Maps the integer env_mode setting to one of three environments and answers which one an instance
 * is by comparing mode numbers.
 */
package com.bralelix.common.config;

public enum EnvConfig {
    //env_mode=0
    ONLINE(0),

    //env_mode=1
    PREPARE(1),

    //env_mode=2
    TEST(2);

    EnvConfig(int value) {
        this.envMode = value;
    }

    private final int envMode;

    /**
     * Only 1 and 2 select PREPARE and TEST; every other value, including negatives and unknown
     * codes, falls back to ONLINE, e.g. valueOf(5) returns ONLINE.
     */
    public static EnvConfig valueOf(int envConfig) {
        switch (envConfig) {
            case 1: {
                return PREPARE;
            }
            case 2: {
                return TEST;
            }
            default: {
                return ONLINE;
            }
        }
    }

    public int getEnvMode() {
        return this.envMode;
    }

    public boolean isOnline () {
        return ONLINE.getEnvMode() == getEnvMode();
    }

    public boolean isPrepare () {
        return PREPARE.getEnvMode() == getEnvMode();
    }

    public boolean isTest () {
        return TEST.getEnvMode() == getEnvMode();
    }
}
