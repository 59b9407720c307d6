/*
 * Stand-in for the network library's finish event: the response code and the time the request took, under the obfuscated name that the app's ping task
 * and its request call.
 */
package anetwork.channel;

public class h_2 {
    public final int httpCode;
    public final long elapsedMillis;

    public h_2(int httpCode, long elapsedMillis) {
        this.httpCode = httpCode;
        this.elapsedMillis = elapsedMillis;
    }

    @Override
    public String toString() {
        return "finish{code=" + httpCode + ", ms=" + elapsedMillis + "}";
    }
}
