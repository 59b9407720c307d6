/*
 * Maps the view ids that the kit's dialogs, search bar and state view find in their layouts, plus
 * one tag key, to the names their code reads. R here is app.resources.R, because none is imported.
 */
package app.resources;

/**
 * View ids that the kit's widgets and dialogs look up in their layouts, and view tags.
 */
public final class DialogIds {

    private DialogIds() {
    }

    public static final int button = R.id.button;
    public static final int button_divider = R.id.button_divider;
    public static final int message = R.id.message;
    public static final int progress = R.id.progress;
    public static final int searchButton = R.id.searchButton;
    public static final int searchInput = R.id.searchInput;
    public static final int searchTypeSpinner = R.id.searchTypeSpinner;
    /**
     * sizeDeterminerTag is an id resource, so it can serve as a key for setTag(int, Object).
     */
    public static final int sizeDeterminerTag = R.id.sizeDeterminerTag;
    public static final int space_button = R.id.space_button;
    public static final int space_no_button = R.id.space_no_button;
    public static final int space_no_title = R.id.space_no_title;
    public static final int space_title = R.id.space_title;
    public static final int stateAction = R.id.stateAction;
    public static final int stateHint = R.id.stateHint;
    public static final int stateIcon = R.id.stateIcon;
    public static final int stateTitle = R.id.stateTitle;
    public static final int title = R.id.title;
}
