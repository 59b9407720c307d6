package resources;

/**
 * Holds three fixed integer identifier constants.
 */
public final class ResourceIdsC {
    public static final int firstId = 2131362359;
    public static final int secondId = 2131362433;
    public static final int thirdId = 2131362955;
}
