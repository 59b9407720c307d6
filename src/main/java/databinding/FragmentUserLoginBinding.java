/*
 * Holds typed references to the views of the inflated fragment_user_login layout. inflate creates
 * the view tree, the private constructor looks each field up by id once, and getRoot hands back
 * the tree's root for the host to display. Nothing here sets listeners or state; the host reads
 * the public fields and wires them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Binds fragment_user_login: the older password login page. */
public final class FragmentUserLoginBinding implements ViewBinding {
    /**
     * This is the inflated root, the view the host attaches, and every field below is found inside
     * it.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView ivLogo;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final ImageView ivDefaultAvatar;
    @NonNull
    public final EditText etAccount;
    @NonNull
    public final ImageView ivClearAccount;
    @NonNull
    public final ImageView ivHistory;
    @NonNull
    public final EditText etPassword;
    @NonNull
    public final ImageView ivClearPassword;
    @NonNull
    public final ImageView ivPwdLock;
    @NonNull
    public final CheckBox cbRememberPwd;
    @NonNull
    public final TextView tvRememberPwd;
    @NonNull
    public final TextView tvForgotPassword;
    @NonNull
    public final Button btnLogin;
    @NonNull
    public final CheckBox cbAgreement;
    @NonNull
    public final TextView tvAgreement;
    @NonNull
    public final TextView tvLoginTips;
    @NonNull
    public final TextView tvRegister;

    private FragmentUserLoginBinding(@NonNull View root) {
        this.rootView = root;
        this.ivLogo = root.findViewById(R.id.iv_logo);
        this.ivAvatar = root.findViewById(R.id.iv_avatar);
        this.ivDefaultAvatar = root.findViewById(R.id.iv_default_avatar);
        this.etAccount = root.findViewById(R.id.et_account);
        this.ivClearAccount = root.findViewById(R.id.iv_clear_account);
        this.ivHistory = root.findViewById(R.id.iv_history);
        this.etPassword = root.findViewById(R.id.et_password);
        this.ivClearPassword = root.findViewById(R.id.iv_clear_password);
        this.ivPwdLock = root.findViewById(R.id.iv_pwd_lock);
        this.cbRememberPwd = root.findViewById(R.id.cb_remember_pwd);
        this.tvRememberPwd = root.findViewById(R.id.tv_remember_pwd);
        this.tvForgotPassword = root.findViewById(R.id.tv_forgot_password);
        this.btnLogin = root.findViewById(R.id.btn_login);
        this.cbAgreement = root.findViewById(R.id.cb_agreement);
        this.tvAgreement = root.findViewById(R.id.tv_agreement);
        this.tvLoginTips = root.findViewById(R.id.tv_login_tips);
        this.tvRegister = root.findViewById(R.id.tv_register);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null, because the root is added to it
     * directly.
     */
    @NonNull
    public static FragmentUserLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the root's layout attributes build the
        // parent's kind of LayoutParams. Attaching is then done by hand below.
        View root = inflater.inflate(R.layout.fragment_user_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentUserLoginBinding(root);
    }
}
