package lib.merchant.common.app.home;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.seller.base.core.home.WidgetDataProvider;

/** Takes the clicks of the second home page's widgets, as the home page's WidgetDataProvider does. */
public class WidgetCallback extends WidgetDataProvider {

    public WidgetCallback(Context context, Fragment fragment) {
        super(context, fragment);
    }
}
