// Stand-in for AMap's RideRouteResult (type only).
package com.amap.api.services.route;

public class RideRouteResult {}
