// Stand-in for the gateway SDK's marker of a request or answer object (outside code).
package mtopsdk.mtop.domain;

import java.io.Serializable;

public interface IMTOPDataObject extends Serializable {
}
