// Stand-in for the gateway SDK's root of all request listeners (outside code; the name is the one
// that the app's callers use).
package mtopsdk.mtop.common;

public interface b_2 {
}
