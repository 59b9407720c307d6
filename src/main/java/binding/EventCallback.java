package binding;

import java.util.Map;

/**
 * BindingxController delivers only Map payloads to this callback.
 */
public interface EventCallback {

    /**
     * 事件回调
     * @param data 事件的数据
     */
    void callback(Map<String, Object> data);
}
