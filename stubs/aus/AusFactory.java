// Stand-in for the maker's file service client (AUS): the one client of the process.
package aus;

public final class AusFactory {
    private static final AusClient CLIENT = new AusClient();

    private AusFactory() {
    }

    public static AusClient getClient() {
        return CLIENT;
    }
}
