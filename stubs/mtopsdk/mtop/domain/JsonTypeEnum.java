// Stand-in for the gateway SDK's answer-format choice (outside code).
package mtopsdk.mtop.domain;

public enum JsonTypeEnum {
    JSON,
    ORIGINALJSON
}
