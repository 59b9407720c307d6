// Stand-in for the gateway SDK's API kind (outside code).
package mtopsdk.mtop.domain;

public enum ApiTypeEnum {
    ISV_OPEN_API
}
