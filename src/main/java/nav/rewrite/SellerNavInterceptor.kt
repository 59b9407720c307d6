package nav.rewrite

import android.app.Application
import com.bralelix.service.nav.Nav
import com.bralelix.service.nav.NavRequest
import com.bralelix.service.utils.Logger2

/**
 * Stops a navigation that reaches no page: a link that neither the app's pages nor the default web
 * page take is dropped and logged instead of failing when it starts.
 */
class SellerNavInterceptor(private val app: Application?) : Nav.Interceptor {

    override fun intercept(request: NavRequest): Boolean {
        if (request.hasResolveInfo()) return false
        Logger2.warn(TAG, "no page for ${request.uri} in ${app?.packageName}")
        return true
    }

    companion object {
        const val TAG = "SellerNavInterceptor"
    }
}
