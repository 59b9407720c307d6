/*
 * Wraps a target intent in one that opens NotificationDispatcherActivity, carrying the original as
 * the "key_original_intent_broadcast" extra.
 */
package app.push2;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.global.seller.center.middleware.push.notification.NotificationDispatcherActivity;

public class NotificationDispatcherIntents {
    /**
     * 创建指定 targetIntent 打开 NotificationDispatcherActivity 作为中间页所需的 Intent
     */
    public static Intent createDispatcherIntent(@NonNull Context context, @NonNull Intent targetIntent) {
        Intent intent = new Intent(context, NotificationDispatcherActivity.class);
        intent.putExtra("key_original_intent_broadcast", targetIntent);
        // NEW_TASK allows the start from a non-Activity context such as a notification; CLEAR_TOP
        // brings an existing dispatcher instance forward by clearing activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

}
