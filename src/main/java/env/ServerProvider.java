/*
 * Supplies the main server, image server and API server addresses.
 */
package env;

public interface ServerProvider  extends ContextProvider{
    String getServerUrl();

    String getImageServer();

    String getApiServer();
}
