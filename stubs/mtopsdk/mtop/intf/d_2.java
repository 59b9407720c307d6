// Stand-in for the gateway SDK's domain helper under its obfuscated name (outside code): the host
// that requests go to, here the replacement server's.
package mtopsdk.mtop.intf;

public class d_2 {
    /** The gateway's host. */
    public static String a() {
        return Mtop.gatewayHost();
    }
}
