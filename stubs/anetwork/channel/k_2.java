/*
 * Stand-in for the network library's request parameter, under the obfuscated name that the app's ping task
 * and its request call.
 */
package anetwork.channel;

public interface k_2 {
}
