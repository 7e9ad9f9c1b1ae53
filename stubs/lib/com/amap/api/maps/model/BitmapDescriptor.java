// Stand-in for AMap's BitmapDescriptor (nothing is drawn).
package com.amap.api.maps.model;

public class BitmapDescriptor {}
