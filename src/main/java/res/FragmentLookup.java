package res;

/**
 * Layout of the kit's age restriction dialog.
 */
public final class FragmentLookup {

    private FragmentLookup() {
    }

    public static final int LAYOUT = R.layout.laz_age_restriction_dialog;
}
