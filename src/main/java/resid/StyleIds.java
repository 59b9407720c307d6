package resid;

/** Default styles of the home page's widgets. */
public final class StyleIds {
    public static final int defaultHomeFloorToolbar = R.style.Widget_Home_FloorToolbar;
}
