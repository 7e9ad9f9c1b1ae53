// Stand-in for AMap's DriveRouteResult: only the type is used.
package com.amap.api.services.route;

public class DriveRouteResult {}
