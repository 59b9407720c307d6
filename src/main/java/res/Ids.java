/*
 * Collects view ids from the R class of package res, which is used because no other R is imported.
 * They fall into three groups: toolbar menu items, age restriction dialog views and loading
 * container views.
 */
package res;

/**
 * View ids of the kit's toolbar menu and age restriction dialog.
 */
public final class Ids {

    private Ids() {
    }

    /**
     * Eight toolbar menu item ids, each equal to its R entry, so each matches the id a menu item
     * reports when it is selected.
     */
    public static final int menu_search = R.id.menu_search;
    public static final int menu_cart = R.id.menu_cart;
    public static final int menu_home = R.id.menu_home;
    public static final int menu_message = R.id.menu_message;
    public static final int menu_account = R.id.menu_account;
    public static final int menu_help = R.id.menu_help;
    public static final int menu_feedback = R.id.menu_feedback;
    public static final int menu_share = R.id.menu_share;

    public static final int CONTENT = R.id.age_restriction_content;
    public static final int CONFIRM = R.id.age_restriction_confirm;
    public static final int CANCEL = R.id.age_restriction_cancel;
    public static final int MESSAGE = R.id.age_restriction_message;
    public static final int AGREE = R.id.age_restriction_agree;

    /**
     * Unlike the age restriction group, these field names keep their R.id names unchanged.
     */
    public static final int content_container = R.id.content_container;
    public static final int loading_container = R.id.loading_container;
    public static final int progress_bar = R.id.progress_bar;
    public static final int loading_bar = R.id.loading_bar;
    public static final int desc_text = R.id.desc_text;
    public static final int action_text = R.id.action_text;
}
