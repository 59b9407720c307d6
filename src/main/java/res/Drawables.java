package res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Icons of the password login page.
 */
public final class Drawables {

    private Drawables() {
    }

    public static final int passwordHidden = R.drawable.login_ic_password_hidden;
    public static final int passwordVisible = R.drawable.login_ic_password_visible;
}
