package common.seller.order.module.core.util;

import android.content.Context;
import android.text.TextUtils;

import appcontext.AppContextHolder;

import com.alibaba.icbu.app.aliexpress.seller.R;

import java.util.Locale;

/**
 * The icons of a buyer: the flag of the buyer's country (drawable national_&lt;code&gt;) and the
 * badge of the buyer's level (drawable buyer_level_&lt;level&gt;); national_unknow where the app
 * holds no such icon.
 */
public class IconUtils {

    public static int getCountryIcon(String countryCode) {
        return find("national_", countryCode);
    }

    public static int getLevelIcon(String level) {
        return find("buyer_level_", level);
    }

    private static int find(String prefix, String key) {
        Context context = AppContextHolder.getContext();
        if (context == null || TextUtils.isEmpty(key)) {
            return R.drawable.national_unknow;
        }
        int id = context.getResources().getIdentifier(prefix + key.toLowerCase(Locale.ROOT), "drawable",
                context.getPackageName());
        return id != 0 ? id : R.drawable.national_unknow;
    }
}
