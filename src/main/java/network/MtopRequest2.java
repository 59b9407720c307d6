package network;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A request object that the gateway client reads into a request by its fields: API_NAME, VERSION,
 * NEED_ECODE, NEED_SESSION and the parameters.
 */
public interface MtopRequest2 extends IMTOPDataObject {
}
