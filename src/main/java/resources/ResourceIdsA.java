package resources;

/**
 * Holds two fixed integer identifier constants.
 */
public final class ResourceIdsA {
    public static final int firstId = 2131166235;
    public static final int secondId = 2131166236;
}
