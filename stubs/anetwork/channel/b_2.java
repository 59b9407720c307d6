/*
 * Stand-in for the network library's request body handler (a body written as it is sent), under the obfuscated name that the app's ping task
 * and its request call.
 */
package anetwork.channel;

public interface b_2 {
}
