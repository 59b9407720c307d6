/*
 * Caches one SimpleDateFormat per pattern string in a map guarded by synchronizing on that map,
 * and returns a clone of the cached instance.
 */
package app.util3;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class DateFormats {
    public static HashMap<String, SimpleDateFormat> formatCache = new HashMap<>();
    public static HashMap<String, SimpleDateFormat> formatCacheB = new HashMap<>();
    public static HashMap<String, SimpleDateFormat> formatCacheC = new HashMap<>();
    public static HashMap<String, SimpleDateFormat> localeFormatCache = new HashMap<>();
    public static HashMap<String, SimpleDateFormat> formatCacheE = new HashMap<>();

    /**
     * One cached instance per pattern string; each caller gets its own copy. The lock covers only the map lookup
     * and insert, not use of the returned format.
     */
    public static SimpleDateFormat getFormat(String formatStr) {
        synchronized (formatCache) {
            SimpleDateFormat sdf = formatCache.get(formatStr);
            if (sdf == null) {
                sdf = new SimpleDateFormat(formatStr);
                formatCache.put(formatStr, sdf);
            }
            return (SimpleDateFormat) sdf.clone();
        }
    }

    public static SimpleDateFormat getLocaleFormat(String formatStr) {
        // The same scheme as getFormat, with its own map and lock, so the two caches never share
        // an entry.
        synchronized (localeFormatCache) {
            SimpleDateFormat result = localeFormatCache.get(formatStr);
            if (result == null) {
                // The default locale is read once, on the first request for a pattern; later
                // changes of the default leave an already cached pattern unchanged.
                result = new SimpleDateFormat(formatStr, Locale.getDefault());
                localeFormatCache.put(formatStr, result);
            }
            return (SimpleDateFormat) result.clone();
        }
    }
}
