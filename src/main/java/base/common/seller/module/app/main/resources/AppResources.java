/*
 * Maps generated ids of the app's R class onto fixed names, grouped by resource kind, so the
 * voucher list code can read its strings, row layout and view ids without importing R. Each
 * constant copies the matching R value as it stands. A private constructor keeps the holder from
 * being instantiated.
 */
package base.common.seller.module.app.main.resources;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** The other version's voucher list's resources, by the names that its adapter and rows read. */
public final class AppResources {
    private AppResources() {
    }

    /**
     * These are string resource ids, not text; they must be resolved through a Context or
     * Resources before display.
     */
    public static final class StringResources {
        public static final int ae_voucher_choose_voucher_max_tip = R.string.ae_voucher_choose_voucher_max_tip;
        public static final int ae_voucher_choose_voucher_use_info = R.string.ae_voucher_choose_voucher_use_info;
        public static final int ae_voucher_choose_private_code = R.string.ae_voucher_choose_private_code;
        public static final int ae_voucher_choose_public_code = R.string.ae_voucher_choose_public_code;
    }

    public static final class LayoutResources {
        public static final int choose_voucher_list_item_v2 = R.layout.choose_voucher_list_item_v2;
    }

    public static final class IdResources {
        public static final int check = R.id.check;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_subtitle = R.id.tv_subtitle;
        public static final int tv_period = R.id.tv_period;
        public static final int tv_voucher_type = R.id.tv_voucher_type;
        public static final int tv_voucher_value = R.id.tv_voucher_value;
        public static final int iv_voucher_value_cover = R.id.iv_voucher_value_cover;
        public static final int tv_collect_info = R.id.tv_collect_info;
        public static final int tv_event_value = R.id.tv_event_value;
    }
}
