package resources;

/**
 * Holds two fixed integer identifier constants.
 */
public final class ResourceIdsB {
    public static final int firstId = 2131231187;
    public static final int secondId = 2131231200;
}
