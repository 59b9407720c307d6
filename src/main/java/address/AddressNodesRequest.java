/*
 * Defines a request whose result type is AddressNodesResult, sent through BaseBelveRel with
 * ApiSpecs.divisionSpec. It turns caching and common parameters on and login off, and callers add
 * countryCode and _lang through the setters.
 */
package address;

import com.bralelix.framework.api.pojo.AddressNodesResult;

import app.mtop.api.ApiSpecs;
import app.belverel.BaseBelveRel;

public class AddressNodesRequest extends BaseBelveRel<AddressNodesResult> {
    @Override
    public boolean useCache() {
        return true;
    }

    @Override
    public boolean needsLogin() {
        return false;
    }

    @Override
    public boolean needsCommonParams() {
        return true;
    }

    public void setCountryCode(String code) {
        putParam("countryCode", code);
    }

    public void setLang(String lang) {
        putParam("_lang", lang);
    }

    public AddressNodesRequest() {
        super(ApiSpecs.divisionSpec);
    }

}
