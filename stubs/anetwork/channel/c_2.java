/*
 * Stand-in for the network library's network client: it sends a request and tells the listener its response code, data and end, under the obfuscated name that the app's ping task
 * and its request call.
 */
package anetwork.channel;

import android.os.Handler;

public interface c_2 {
    void a(l_2 request, Object context, Handler handler, Object listener);
}
