// Stand-in for y7.PropertiesUtils, an obfuscated helper of the maker's tracking kit that no
// registry serves: turns Properties into a map of strings.
package y7;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesUtils {
    public static Map<String, String> toMap(Properties properties) {
        Map<String, String> map = new HashMap<>();
        if (properties != null) {
            for (String name : properties.stringPropertyNames()) {
                map.put(name, properties.getProperty(name));
            }
        }
        return map;
    }
}
