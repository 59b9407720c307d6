package resid;

/** Theme attributes of the home page's widgets. */
public final class AttrIds {
    public static final int homeFloorToolbarStyle = R.attr.homeFloorToolbarStyle;
}
