package res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Styles of the password login page.
 */
public final class Styles {

    private Styles() {
    }

    public static final int loginAlertDialog = R.style.LoginAlertDialog;
}
