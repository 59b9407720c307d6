/*
 * Abstract RouteNode base; resolveMissingTarget hands HTTP URIs to one.
 */
package app.router;

public abstract class AbstractRouteHandler implements RouteNode {

}
