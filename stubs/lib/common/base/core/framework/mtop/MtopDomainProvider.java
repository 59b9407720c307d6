/*
 * Stand-in for the seller-center framework's gateway domains (the maker's framework, not served):
 * each country's domains are the gateway's one address (Mtop's "gateway.url" setting).
 */
package lib.common.base.core.framework.mtop;

import mtopsdk.mtop.intf.Mtop;

public class MtopDomainProvider {
    public String getMtopDomain(int index, String country) {
        return Mtop.gatewayUrl();
    }
}
