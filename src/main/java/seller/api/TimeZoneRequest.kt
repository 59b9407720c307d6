/*
 * Declares a GET request for the seller's time zone, typed to TimeZoneFormat results.
 */
package seller.api

import app.api.request.GetRequest
import com.bralelix.seller.user.impl.data.pojo.TimeZoneFormat

class TimeZoneRequest : GetRequest<TimeZoneFormat>("mtop.aliexpress.country.seller.timezone.getbyseller") {
    companion object
}
