/*
 * Callback that receives a group name and its freshly read key-value map.
 */
package app.config4;

import java.util.Map;

public interface ConfigMapListener {
    void onConfigUpdate(String group, Map<String, String> values);
}
