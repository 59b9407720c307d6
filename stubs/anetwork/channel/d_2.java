/*
 * Stand-in for the network library's progress listener (data received), under the obfuscated name that the app's ping task
 * and its request call.
 */
package anetwork.channel;

public interface d_2 {
    void onDataReceived(i_2 event, Object context);
}
