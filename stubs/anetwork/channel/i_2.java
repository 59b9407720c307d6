/*
 * Stand-in for the network library's progress event: the bytes received so far, under the obfuscated name that the app's ping task
 * and its request call.
 */
package anetwork.channel;

public class i_2 {
    public final int received;

    public i_2(int received) {
        this.received = received;
    }

    @Override
    public String toString() {
        return "data{received=" + received + "}";
    }
}
