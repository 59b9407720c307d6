package seller.center.common.base.login.resource;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** The registration form's fields' resources, by the names that their views read. */
public final class ResourceIds {
    public static final class ResourceViewIds {
        public static final int content_check_box_layout = R.layout.content_check_box_layout;
    }

    public static final class ResourceLayoutIds {
        public static final int check_box = R.id.check_box;
        public static final int content = R.id.content;
    }

    public static final class ResourceStyleableIds {
        public static final int[] radio = R.styleable.radio;
        public static final int radio_widthScreenRadio = R.styleable.radio_widthScreenRadio;
        public static final int radio_widthHeightRadio = R.styleable.radio_widthHeightRadio;
    }
}
