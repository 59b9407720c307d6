/*
 * Stand-in for the network library's finish listener, under the obfuscated name that the app's ping task
 * and its request call.
 */
package anetwork.channel;

public interface f_2 {
    void onFinished(h_2 event, Object context);
}
