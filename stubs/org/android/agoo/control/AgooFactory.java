// Stand-in for the push SDK's (Agoo) message entry (a push service, not rebuilt): a message that
// came through another channel starts the app's push service (the one of its own package that
// takes the RECEIVE action) with its bytes as the "body" and its channel as the "source".
package org.android.agoo.control;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;

public class AgooFactory {
    public static final String ACTION_RECEIVE = "org.agoo.android.intent.action.RECEIVE";
    private Context context;

    public void init(Context context, Object notifManager, Object messageService) {
        this.context = context.getApplicationContext();
    }

    public void msgRecevie(byte[] data, String source, Object extras) {
        if (context == null || data == null) {
            return;
        }
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("body", new String(data, StandardCharsets.UTF_8));
        intent.putExtra("source", source);
        context.startService(intent);
    }
}
