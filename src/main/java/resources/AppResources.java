package resources;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** The new login page's resources, by the names that it reads. */
public final class AppResources {
    public static final class LayoutResources {
        public static final int activity_new_aelogin = R.layout.activity_new_aelogin;
    }
}
