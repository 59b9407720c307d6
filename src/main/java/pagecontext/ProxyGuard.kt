package pagecontext

import androidx.annotation.DrawableRes
import com.alibaba.icbu.app.aliexpress.seller.R

/** The icon that a list page's state floor shows when the list is empty. */
object ProxyGuard {
    @DrawableRes
    @JvmField
    val emptyIcon: Int = R.drawable.middleware_state_empty
}
