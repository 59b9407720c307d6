/*
 * Copies generated R ids into constants: the login layout to inflate, the container view inside
 * it, and three strings.
 */
package lib.common.base.core.biz.login;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** The login page host's resources, by the names that it reads. */
public final class ResourceIds {
    public static final class ResourceViewIds {
        public static final int login_layout = R.layout.login_layout;
    }

    public static final class ResourceLayoutIds {
        public static final int login_container = R.id.login_container;
    }

    /**
     * Three strings whose names mark a title, a message and a button text of one notice.
     */
    public static final class ResourceStrings {
        public static final int lazada_login_kickofftitle = R.string.lazada_login_kickofftitle;
        public static final int lazada_login_kickoffmsg = R.string.lazada_login_kickoffmsg;
        public static final int lazada_login_kickoffbtn = R.string.lazada_login_kickoffbtn;
    }
}
