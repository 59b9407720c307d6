/*
 * Maps the layouts that the kit's chip group, list, spinner and state view inflate, taken from
 * app.resources.R, to the names their code reads.
 */
package app.resources;

/**
 * Layouts that the kit's widgets inflate.
 */
public final class LayoutRes2 {

    private LayoutRes2() {
    }

    public static final int default_chip = R.layout.default_chip;
    public static final int list_layout_item = R.layout.list_layout_item;
    public static final int spinnerDropdownItem = R.layout.spinner_dropdown_item;
    public static final int spinnerItem = R.layout.spinner_item;
    public static final int spinnerSearchbar = R.layout.spinner_searchbar;
    public static final int stateView = R.layout.state_view;
}
