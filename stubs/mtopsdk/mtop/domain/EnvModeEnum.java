// Stand-in for the gateway SDK's environment choice (outside code). Every environment reaches
// the replacement server whose address the gateway.url setting gives.
package mtopsdk.mtop.domain;

public enum EnvModeEnum {
    ONLINE,
    PREPARE,
    TEST,
    TEST_SANDBOX
}
