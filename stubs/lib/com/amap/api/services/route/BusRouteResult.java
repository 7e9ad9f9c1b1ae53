// Stand-in for AMap's BusRouteResult: only the type is used.
package com.amap.api.services.route;

public class BusRouteResult {}
