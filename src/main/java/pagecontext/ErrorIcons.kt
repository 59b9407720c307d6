package pagecontext

import androidx.annotation.DrawableRes
import com.alibaba.icbu.app.aliexpress.seller.R

/** The icon that a page's state floor shows when its data failed to load. */
object ErrorIcons {
    @DrawableRes
    @JvmField
    val ERROR_ICON: Int = R.drawable.middleware_state_error
}
