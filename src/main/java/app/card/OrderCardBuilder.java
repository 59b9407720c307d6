/*
 * Builds order cards with card type 10004 and message data type 10007. Each setter stores one
 * string under its key in params, which build() serializes to JSON.
 */
package app.card;

import androidx.annotation.NonNull;

public class OrderCardBuilder extends CardBuilder<OrderCardBuilder> {
    @Override
    public int getMessageDataType() {
        return 10007;
    }

    @Override
    public int getCardType() {
        return 10004;
    }

    /**
     * Calling a setter again replaces the earlier value for that key.
     */
    public OrderCardBuilder setContent(@NonNull String content) {
        params.put("content", content);
        return this;
    }

    public OrderCardBuilder setIconUrl(@NonNull String iconUrl) {
        params.put("iconUrl", iconUrl);
        return this;
    }

    public OrderCardBuilder setOrderId(@NonNull String orderId) {
        params.put("orderId", orderId);
        return this;
    }

    public OrderCardBuilder setTitle(@NonNull String title) {
        params.put("title", title);
        return this;
    }

    public OrderCardBuilder setStatus(@NonNull String status) {
        params.put("status", status);
        return this;
    }

    /**
     * Keys such as orderId and actionUrl become the field names of the template JSON.
     */
    public OrderCardBuilder setActionUrl(@NonNull String actionUrl) {
        params.put("actionUrl", actionUrl);
        return this;
    }
}
