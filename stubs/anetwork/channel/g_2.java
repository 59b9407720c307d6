/*
 * Stand-in for the network library's response code listener, under the obfuscated name that the app's ping task
 * and its request call.
 */
package anetwork.channel;

import java.util.List;
import java.util.Map;

public interface g_2 {
    boolean onResponseCode(int code, Map<String, List<String>> headers, Object context);
}
