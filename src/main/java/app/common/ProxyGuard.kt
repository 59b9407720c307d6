package app.common

import res.R

/** The older voucher chooser's hint for an empty list. */
object ProxyGuard {
    @JvmField
    val EMPTY_HINT = R.string.choose_no_result
}
