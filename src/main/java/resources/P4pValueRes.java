package resources;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Texts of the ads pages. */
public final class P4pValueRes {
    public static final int emptyTip = R.string.p4p_empty_tip;
    public static final int loadErrorTip = R.string.p4p_load_error_tip;
    public static final int networkErrorTip = R.string.p4p_network_error_tip;
    public static final int oldSellerGuideTip = R.string.p4p_old_seller_guide_tip;
}
