package net.dorlazo.smartbike.bean;

import java.util.List;

/**
 * 区域内单车
 */

public class BikeBean {

    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<BikeLatLonPointBean> bikeList;

        public List<BikeLatLonPointBean> getBikeList() {
            return bikeList;
        }
    }

    public static class BikeLatLonPointBean {

        private String bikeNumber;
        private String lockType;
        private float lat;
        private float lon;

        public String getBikeNumber() {
            return bikeNumber;
        }

        public String getLockType() {
            return lockType;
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
