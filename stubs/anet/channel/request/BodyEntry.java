/*
 * Stand-in for the network library's request body, under the obfuscated name that the app's ping task
 * and its request call.
 */
package anet.channel.request;

public interface BodyEntry {
}
