// Stand-in for the network channel library's long-lived session (the maker's SDK, not served): no
// such session is opened under the gateway stand-in, which sends over plain HTTP.
package anet.channel.session;

public class TnetSpdySession {
}
