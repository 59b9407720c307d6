/*
 * Opens a private SharedPreferences file named "user_" plus the seller id, so each id gets its own
 * file; a null id gives "user_null".
 */
package lib.seller.center.base.util.config;

import android.content.Context;
import android.content.SharedPreferences;

import shared.seller.app.common.middleware.core.runtime.AppRuntimeUtils;

/** A seller's own preferences. */
public class UserSp {
    public static SharedPreferences getPreferences(String userId) {
        return AppRuntimeUtils.getContext().getSharedPreferences("user_" + userId, Context.MODE_PRIVATE);
    }
}
