/*
 * Inflates the home header layout and fills its title with the shop name from LoginModule, read
 * once at creation.
 */
package app.seller.base.core.home.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.seller.base.core.home.R;

import com.global.seller.center.foundation.session.LoginModule;

/** The home page's header: the signed-in shop's name over the page. */
public class DefaultHeaderView {
    /**
     * This field is protected so that subclasses such as SettingPageHeaderView can reach it.
     */
    protected final Context context;

    public DefaultHeaderView(Context context) {
        this.context = context;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // With attachToRoot false, container only supplies layout params, and the caller adds the
        // returned view.
        View view = inflater.inflate(R.layout.home_header_layout, container, false);
        ((TextView) view.findViewById(R.id.home_header_title)).setText(LoginModule.getInstance().getShopName());
        return view;
    }
}
