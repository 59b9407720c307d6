/*
 * Maps the view ids of the login screens' layouts, and of the constraint recycler that
 * viewbinding.ConstraintRecyclerBinding binds, to the names their code reads. Each is an R.id from
 * the app's R, so a name shared with another class here holds the same value, for example
 * close_button here equals NoticeResIds.close_button. Another IdRes2 in app.resources2 reads a
 * different R, so a file that needs both must qualify one.
 */
package app.res2;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * View ids of the login screens' layouts.
 */
public final class IdRes2 {

    /**
     * The private constructor prevents instances, so the class only carries static ids.
     */
    private IdRes2() {
    }

    public static final int user_login_root = R.id.user_login_root;
    public static final int close_button = R.id.close_button;
    public static final int check_box = R.id.check_box;
    public static final int name_input = R.id.name_input;
    public static final int email_input = R.id.email_input;
    public static final int content_frame = R.id.content_frame;
    public static final int avatar_image = R.id.avatar_image;
    public static final int icon_image = R.id.icon_image;
    public static final int badge_image = R.id.badge_image;
    public static final int arrow_image = R.id.arrow_image;
    public static final int star_image = R.id.star_image;
    public static final int share_image = R.id.share_image;
    public static final int delete_image = R.id.delete_image;
    public static final int top_row = R.id.top_row;
    public static final int middle_row = R.id.middle_row;
    public static final int bottom_row = R.id.bottom_row;
    public static final int left_panel = R.id.left_panel;
    public static final int right_panel = R.id.right_panel;
    public static final int footer_row = R.id.footer_row;
    public static final int space_top = R.id.space_top;
    public static final int space_bottom = R.id.space_bottom;
    public static final int title_text = R.id.title_text;
    public static final int subtitle_text = R.id.subtitle_text;
    public static final int price_text = R.id.price_text;
    public static final int count_text = R.id.count_text;
    public static final int description_text = R.id.description_text;
    public static final int status_image = R.id.status_image;
    public static final int content_row = R.id.content_row;
    public static final int container_frame = R.id.container_frame;
    public static final int label_text = R.id.label_text;
    public static final int rv_content = R.id.rv_content;
    public static final int fl_selection_root = R.id.fl_selection_root;

    // The constraint recycler's views (viewbinding.ConstraintRecyclerBinding).
    public static final int barrier = R.id.barrier;
    /**
     * These ids share the R.id space with the login ids above, so an id name used by two layouts
     * gives the same value in both.
     */
    public static final int image_view = R.id.image_view;
    public static final int recycler_view = R.id.recycler_view;
    public static final int title_view = R.id.title_view;
    public static final int subtitle_view = R.id.subtitle_view;
    public static final int footer_view = R.id.footer_view;
}
