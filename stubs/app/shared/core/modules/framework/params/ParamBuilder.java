/*
 * Stand-in for the other app version's request parameter builder (the maker's framework, not
 * served): the caller's parameters; the common ones that it adds are in no file, so none is added.
 */
package app.shared.core.modules.framework.params;

import java.util.HashMap;
import java.util.Map;

public class ParamBuilder {
    public static Map<String, String> build(Map<String, String> params) {
        return params == null ? new HashMap<>() : new HashMap<>(params);
    }

    /** Adds the common parameters to the caller's: none, as said above. */
    public static void addCommonParams(Map<String, String> params) {
    }
}
