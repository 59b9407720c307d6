// Stand-in for the maker's file uploader SDK's endpoint (not served): the environment that it
// serves (0 online, 1 pre-release, 2 test), the app key, the upload host and its address.
package uploadendpoint;

public class UploaderEndpoint {
    public final int environment;
    public final String appKey;
    public final String host;
    public final String address;

    public UploaderEndpoint(int environment, String appKey, String host, String address) {
        this.environment = environment;
        this.appKey = appKey;
        this.host = host;
        this.address = address;
    }
}
