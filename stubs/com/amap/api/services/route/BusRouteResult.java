/*
 * Stand-in for the map search SDK's bus route (the maker's SDK, not rebuilt): the type of its
 * listener's answer; no search of it is made here.
 */
package com.amap.api.services.route;

public class BusRouteResult {
}
