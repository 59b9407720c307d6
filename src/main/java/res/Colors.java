package res;

/**
 * Colours of the kit's toolbar navigation icon.
 */
public final class Colors {

    private Colors() {
    }

    public static final int nav_icon_color = R.color.laz_nav_icon_color;
    public static final int nav_icon_color_active = R.color.laz_nav_icon_color_active;
    public static final int nav_icon_color_disabled = R.color.laz_nav_icon_color_disabled;
}
