package app.seller.base.core.home.widgets.onboarding;

import android.content.Context;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;

/**
 * The home page's onboarding widget ("onboarding_add_info"), as the widget manager makes it. Its view and model are
 * in no file, so it has none of its own and the page shows nothing for it.
 */
public class OnboardingAddInfoWidget extends BaseWidget {

    public OnboardingAddInfoWidget(Context context, WidgetClickListener clickListener) {
        super(context, "onboarding_add_info", clickListener);
    }
}
