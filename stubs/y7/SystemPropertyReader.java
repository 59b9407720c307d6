// Stand-in for y7.SystemPropertyReader, an obfuscated helper of the maker's tracking kit that no
// registry serves: reads a system property through the platform's android.os.SystemProperties.
package y7;

import java.lang.reflect.Method;

public class SystemPropertyReader {
    /**
     * The property's value, or "" when it is unset or cannot be read.
     */
    public static String getProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Throwable e) {
            return "";
        }
    }
}
