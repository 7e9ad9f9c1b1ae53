// Stand-in for AMap's RideRouteResult: only the type is used.
package com.amap.api.services.route;

public class RideRouteResult {}
