/*
 * Maps the feedback page's resource names to the app's R values in nested holder classes grouped
 * by resource kind. Several names point at differently named resources, so a change to one of
 * those resources has to be matched on its line here.
 */
package lib.seller.biz.module.main.app.res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * The other version's feedback page's and form's resources, by the names that they read; the texts
 * that the built feedback pages already have (title, sent, not sent, cancel) are theirs.
 */
public final class AppResources {
    /**
     * The private constructor stops the holder from being instantiated; only its static nested
     * classes are used.
     */
    private AppResources() {
    }

    /**
     * Besides the four borrowed texts, the empty-input toast and the submit dialog's title,
     * message and confirm texts keep their own names.
     */
    public static final class StringResources {
        public static final int ae_feedback_title = R.string.old_feedback_title;
        public static final int ae_feedback_toast_empty = R.string.ae_feedback_toast_empty;
        public static final int ae_feedback_toast_submit_success = R.string.feedback_submit_success;
        public static final int ae_feedback_toast_submit_fail = R.string.feedback_submit_failed;
        public static final int ae_feedback_dialog_submit_title = R.string.ae_feedback_dialog_submit_title;
        public static final int ae_feedback_dialog_submit = R.string.ae_feedback_dialog_submit;
        public static final int ae_feedback_dialog_submit_cancel = R.string.lazada_feedback_cancel;
        public static final int ae_feedback_dialog_submit_confirm = R.string.ae_feedback_dialog_submit_confirm;
    }

    /**
     * fragment_feedback reads the layout ae_feedback_fragment, so its name differs from the
     * resource's.
     */
    public static final class LayoutResources {
        public static final int fragment_feedback = R.layout.ae_feedback_fragment;
        public static final int aebiz_select_photo_item = R.layout.aebiz_select_photo_item;
        public static final int sellerbiz_activity_container = R.layout.sellerbiz_activity_container;
    }

    /**
     * Ids that match their R names, for the content and contact fields, the submit button, the
     * photo list and its items, and the container frame.
     */
    public static final class IdResources {
        public static final int et_feedback_content = R.id.et_feedback_content;
        public static final int et_contact = R.id.et_contact;
        public static final int btn_feedback_submit = R.id.btn_feedback_submit;
        public static final int recycler_view = R.id.recycler_view;
        public static final int iv_photo = R.id.iv_photo;
        public static final int iv_close = R.id.iv_close;
        public static final int content_frame = R.id.content_frame;
    }

    public static final class DrawableResources {
        public static final int ic_default_error = R.drawable.ic_default_error;
    }
}
