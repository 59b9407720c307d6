package resources;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Layouts of the ads pages. */
public final class P4pLayoutRes {
    public static final int dxBaseActivity = R.layout.p4p_dx_base_activity;
    public static final int planActivity = R.layout.p4p_plan_activity;
}
