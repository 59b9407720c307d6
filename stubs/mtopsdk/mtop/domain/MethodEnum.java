// Stand-in for the gateway SDK's HTTP method choice (outside code; only what the app calls).
package mtopsdk.mtop.domain;

public enum MethodEnum {
    GET,
    POST
}
