/*
 * Builds the Intent that opens the screen for a product filter code, carrying the code and the
 * current selection as extras. The code-to-activity table decides which codes are supported. Any
 * other code yields null, so the caller gets no Intent to start.
 */
package seller.nav

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bralelix.seller.product.data.model.ProductFilter
import com.bralelix.seller.product.view.activity.FilterCascadeActivity
import com.bralelix.seller.product.view.model.CascadeTerm
import java.util.HashMap

object FilterIntentFactory {
    /**
     * Lookup is exact and case-sensitive: "category" returns null, while "CATEGORY" opens
     * FilterCascadeActivity.
     */
    val activityByCode: HashMap<String, Class<out Activity>> = HashMap()

    init {
        activityByCode["CATEGORY"] = FilterCascadeActivity::class.java
        activityByCode["STOCKINGTYPE"] = FilterCascadeActivity::class.java
        activityByCode["SHIPFROMCODE"] = FilterCascadeActivity::class.java
    }

    fun createFilterIntent(
        context: Context,
        filterCode: String,
        currentTerm: ProductFilter.Term?,
    ): Intent? {
        val activityClass = activityByCode[filterCode] ?: return null
        val intent = Intent(context, activityClass)
        intent.putExtra("key_extra_filter_code", filterCode)
        // With no current term, only the filter code is sent, so the screen opens with nothing
        // selected.
        if (currentTerm != null) {
            intent.putExtra("key_extra_filter_value", currentTerm.value)
            // Only cascade terms carry a value path, which is sent alongside the plain value.
            if (currentTerm is CascadeTerm) {
                intent.putExtra("key_extra_filter_value_path",
                    currentTerm.valuePath)
            }
        }
        return intent
    }
}
