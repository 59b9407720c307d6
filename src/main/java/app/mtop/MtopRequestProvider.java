/*
 * Exposes an EngineResponse and an MtopBuilder through two getters.
 */
package app.mtop;

import app.net.request.EngineResponse;

import mtopsdk.mtop.intf.MtopBuilder;

public interface MtopRequestProvider {
    EngineResponse getRequest();

    /**
     * 返回MtopBuilder
     */
    MtopBuilder getMtopBuilder();
}
