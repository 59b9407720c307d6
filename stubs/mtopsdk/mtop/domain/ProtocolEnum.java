// Stand-in for the gateway SDK's protocol choice (outside code). The replacement server is
// plain HTTP on this machine whichever protocol the caller asks for.
package mtopsdk.mtop.domain;

public enum ProtocolEnum {
    HTTP,
    HTTPSECURE
}
