package runtime.config;

import java.util.Map;

/**
 * Contract for string lookup by index or code, locale resolution and overrides; ServiceLocator
 * holds it.
 */
public interface ResourceProvider {

    Map<String, String> getOverrides();

    String[] getSupportedLocales();

    String[] getSupportedKeys();

    String resolveLocale(String locale);

    String getStringByIndex(int index);

    String getStringByCode(int code);
}
