package com.bralelix.network.networkspeed;

/**
 * How good the measured connection is, from the poorest up. The image strategy reports its ordinal.
 */
public enum ConnectionQuality {
    POOR,
    MODERATE,
    GOOD,
    EXCELLENT,
    UNKNOWN
}
