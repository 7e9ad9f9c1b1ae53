/*
 * Response model for a bike search: a list of bikes, each with a number and a float latitude and
 * longitude.
 */
package net.dorlazo.smartbike.bean;

import java.util.List;

public class BikeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * data is null when the response has no data key.
     */
    public static class DataBean {

        private List<BikeLatLonPointBean> bikeList;

        public List<BikeLatLonPointBean> getBikeList() {
            return bikeList;
        }
    }

    public static class BikeLatLonPointBean {

        private String bikeNumber;
        /**
         * A float holds about seven significant digits, so coordinates are kept at reduced
         * precision.
         */
        private float lat;
        private float lon;

        public String getBikeNumber() {
            return bikeNumber;
        }

        public float getLat() {
            return lat;
        }

        public void setLat(float lat) {
            this.lat = lat;
        }

        public float getLon() {
            return lon;
        }

        public void setLon(float lon) {
            this.lon = lon;
        }
    }
}
