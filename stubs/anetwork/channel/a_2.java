/*
 * Stand-in for the network library's request header, under the obfuscated name that the app's ping task
 * and its request call.
 */
package anetwork.channel;

public interface a_2 {
    String getName();

    String getValue();
}
