// Stand-in for the gateway SDK's business callback with system errors (outside code): a failure
// of the network, the session or the gateway goes to onSystemError.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteBaseListener extends IRemoteListener {
    void onSystemError(int requestType, MtopResponse response, Object context);
}
