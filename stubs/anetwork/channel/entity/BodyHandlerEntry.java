/*
 * Stand-in for the network library's request body written by a body handler, under the obfuscated name that the app's ping task
 * and its request call.
 */
package anetwork.channel.entity;

import anet.channel.request.BodyEntry;
import anetwork.channel.b_2;

public class BodyHandlerEntry implements BodyEntry {
    public final b_2 handler;

    public BodyHandlerEntry(b_2 handler) {
        this.handler = handler;
    }
}
