/*
 * Stand-in for the other app version's route request (its framework, which no file holds): the
 * address of the page to open.
 */
package lib.seller.center.core.base.module.router;

public class RouteRequest {
    String url;

    public static RouteRequest obtain() {
        return new RouteRequest();
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
