/*
 * Stand-in for the other app version's config value parser (its framework, which no file holds).
 */
package app.lib.core.common.config.parse.value;

import app.lib.core.common.base.util.text.StringUtils;

public class BooleanParser {
    public static boolean parse(String value) {
        return StringUtils.isTrue(value);
    }
}
