// Stand-in for the gateway SDK's request object marker under the package name that some of the
// app's requests use (outside code): the gateway client reads such an object into a request by
// its fields.
package mtoprequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public interface MtopRequest2 extends IMTOPDataObject {
}
