// Stand-in for the gateway SDK's request listener (outside code).
package mtopsdk.mtop.common;

public interface MtopListener extends b_2 {
}
