/*
 * Maps a country code to the drawable named national_ plus the lower-cased code, falling back to
 * national_unknow when no such drawable exists or the lookup throws. A null context is replaced by
 * the app-wide context.
 */
package flag;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

import app.info.AppVersion;
import appcontext.AppContextHolder;

public class FlagResolver {

    public static int flagResource(Context context, String countryCode) {
        Context retainedContext = context;
        if (retainedContext == null) {
            retainedContext = AppContextHolder.getContext();
        }
        Resources resources = retainedContext.getResources();
        int target = resources.getIdentifier("national_unknow", "drawable", AppVersion.getPackageName2());
        try {
            int flag;
            // "DO" maps to national_dodiv; unlike other codes, a zero result here is returned as
            // is instead of being replaced by the fallback, and a null code throws here and yields
            // the fallback.
            if ("do".equals(countryCode.toLowerCase())) {
                flag = resources.getIdentifier("national_dodiv", "drawable", AppVersion.getPackageName2());
            } else {
                flag = resources.getIdentifier("national_" + countryCode.toLowerCase(Locale.ENGLISH), "drawable", AppVersion.getPackageName2());
                if (flag == 0) {
                    return target;
                }
            }
            target = flag;
        } catch (Exception e) {
            // fall back to the unknown flag
        }
        return target;
    }
}
