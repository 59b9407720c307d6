package seller.app.order.biz.core.config.orderswitch;

import com.taobao.orange.OrangeConfig;

/**
 * The remote switch that sends the order pages to their second version. Off unless the remote
 * config turns it on.
 */
public class V2Gate {
    public static final String NAMESPACE = "seller_order_switch";
    public static final String KEY = "order_v2_enabled";

    public static boolean isEnabled() {
        return Boolean.parseBoolean(OrangeConfig.getInstance().getConfig(NAMESPACE, KEY, "false"));
    }
}
