/*
 * Stand-in for the app shell's tracking names (the maker's framework, not served): the keys that
 * the tutorial page tracks under.
 */
package lib.app.shell.main.ui.tracking;

public class TrackingKeys {
    public static final String TUTORIAL_PAGE = "Page_tutorial";
    public static final String TUTORIAL_TRY_NOW = "tutorial_try_now";
}
