package resources;

/**
 * Strings that the kit's clipboard helpers show.
 */
public final class FloorAdapter {

    private FloorAdapter() {
    }

    public static final int copySuccess = R.string.uikit_copy_success;
}
