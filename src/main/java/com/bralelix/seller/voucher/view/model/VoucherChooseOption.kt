package com.bralelix.seller.voucher.view.model

import androidx.annotation.StringRes
import res.R

/** The older voucher chooser's sort orders, each with the name that its panel and title show. */
@Deprecated("use for old voucher choose")
enum class VoucherChooseOption(@StringRes val showNameRes: Int) {
    TIME_DESC(R.string.ae_voucher_choose_select_option_date_dsc),
    PRICE_ASC(R.string.ae_voucher_choose_select_option_value_asc),
    PRICE_DSC(R.string.ae_voucher_choose_select_option_value_dsc)
}
