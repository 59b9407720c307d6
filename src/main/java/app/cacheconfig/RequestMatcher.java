package app.cacheconfig;

import java.util.Map;

/**
 * Cache matcher
 */
public interface RequestMatcher {
    /**
     * Test whether a request matches the rule
     *
     * @param biz request url
     * @param customTags request headers
     * @return true or false
     */
    boolean matches(String biz, Map<String, String> customTags);
}
