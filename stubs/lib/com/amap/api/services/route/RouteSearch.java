// Stand-in for AMap's RouteSearch: a walk query gets the straight walk (3003 beyond 100 km).
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

public class RouteSearch {
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) { this.fromAndTo = fromAndTo; }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {}

    public void setRouteSearchListener(OnRouteSearchListener listener) { this.listener = listener; }

    /**
     * Computes the result on the calling thread and posts only the callback to the main looper;
     * AMap searches in the background, then reports on the main thread.
     */
    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        final WalkRouteResult result = new WalkRouteResult(query.fromAndTo.from, query.fromAndTo.to);
        final boolean tooFar = result.getPaths().get(0).getDistance() > 100000;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() { listener.onWalkRouteSearched(tooFar ? null : result, tooFar ? 3003 : 1000); }
        });
    }
}
