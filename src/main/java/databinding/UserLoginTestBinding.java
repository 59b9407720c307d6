/*
 * Holds the views of the inflated user_login_test layout. The static inflate builds the tree with
 * no parent, the private constructor finds the shop container, each button and the status text by
 * id once, and getRoot returns the root for the host to show. Wiring the buttons to actions is
 * left to the host.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Binds user_login_test: the user service's debug page. */
public final class UserLoginTestBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final LinearLayout shopContainer;
    @NonNull
    public final Button loginButton;
    @NonNull
    public final Button userInfoButton;
    @NonNull
    public final Button accountInfoButton;
    @NonNull
    public final Button refreshButton;
    @NonNull
    public final Button selectedShopButton;
    @NonNull
    public final Button shopListButton;
    @NonNull
    public final Button switchShopButton;
    @NonNull
    public final Button logoutButton;
    @NonNull
    public final TextView statusText;

    /**
     * Each lookup gives null if the layout lacks that id.
     */
    private UserLoginTestBinding(@NonNull View root) {
        this.rootView = root;
        this.shopContainer = root.findViewById(R.id.shop_container);
        this.loginButton = root.findViewById(R.id.login_button);
        this.userInfoButton = root.findViewById(R.id.user_info_button);
        this.accountInfoButton = root.findViewById(R.id.account_info_button);
        this.refreshButton = root.findViewById(R.id.refresh_button);
        this.selectedShopButton = root.findViewById(R.id.selected_shop_button);
        this.shopListButton = root.findViewById(R.id.shop_list_button);
        this.switchShopButton = root.findViewById(R.id.switch_shop_button);
        this.logoutButton = root.findViewById(R.id.logout_button);
        this.statusText = root.findViewById(R.id.status_text);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static UserLoginTestBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout attributes have no LayoutParams to go into and are
        // dropped, so whoever adds the root must give it its size.
        return new UserLoginTestBinding(inflater.inflate(R.layout.user_login_test, null, false));
    }
}
