// Stand-in for AMap's BusRouteResult (type only).
package com.amap.api.services.route;

public class BusRouteResult {}
