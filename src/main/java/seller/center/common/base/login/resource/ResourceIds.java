package seller.center.common.base.login.resource;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** The registration form's fields' resources, by the names that their views read. */
public final class ResourceIds {
    public static final class ResourceViewIds {
        public static final int content_check_box_layout = R.layout.content_check_box_layout;
        public static final int common_input_item_layout = R.layout.common_input_item_layout;
        public static final int phone_number_input_item_layout = R.layout.phone_number_input_item_layout;
    }

    public static final class ResourceLayoutIds {
        public static final int check_box = R.id.check_box;
        public static final int content = R.id.content;
        public static final int edit_text = R.id.edit_text;
        public static final int error_info = R.id.error_info;
        public static final int input_tips = R.id.input_tips;
        public static final int edit_eye = R.id.edit_eye;
        public static final int tv_tips_1 = R.id.tv_tips_1;
        public static final int tv_tips_2 = R.id.tv_tips_2;
        public static final int tv_tips_3 = R.id.tv_tips_3;
        public static final int country_code = R.id.country_code;
        public static final int country_code_line = R.id.country_code_line;
        public static final int et_mobile_number = R.id.et_mobile_number;
        public static final int phone_number_error = R.id.phone_number_error;
    }

    public static final class ResourceDrawableIds {
        public static final int login_eye_open = R.drawable.login_ic_password_visible;
        public static final int login_eye_close = R.drawable.login_ic_password_hidden;
    }

    public static final class ResourceColorIds {
        public static final int password_tip = R.color.password_tip;
        public static final int password_tip_matcher = R.color.password_tip_matcher;
    }

    public static final class ResourceStyleableIds {
        public static final int[] radio = R.styleable.radio;
        public static final int radio_widthScreenRadio = R.styleable.radio_widthScreenRadio;
        public static final int radio_widthHeightRadio = R.styleable.radio_widthHeightRadio;
    }
}
