// Stand-in for the gateway SDK's business answer object (outside code): the answer's envelope
// (api, version, return codes) and the typed data that each subclass carries.
package mtopsdk.mtop.domain;

public abstract class BaseOutDo implements IMTOPDataObject {
    private String api;
    private String v;
    private String[] ret;

    /** The business data; typed by the caller, as subclasses declare it. */
    public abstract <T> T getData();

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String[] getRet() {
        return ret;
    }

    public void setRet(String[] ret) {
        this.ret = ret;
    }
}
