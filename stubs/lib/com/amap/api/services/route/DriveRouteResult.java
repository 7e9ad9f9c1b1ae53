// Stand-in for AMap's DriveRouteResult (type only).
package com.amap.api.services.route;

public class DriveRouteResult {}
