/*
 * Stores two saved places, home and work, each a LocDetail with a description, an address, a time
 * and a Location of two double coordinates. Nothing is validated or defaulted: home, work and
 * location start null, and the numbers start at 0.
 */
package com.baidu.dueros.libopenapi.bean;

public class LocAddress {
    private LocDetail home;
    private LocDetail work;

    public LocDetail getHome() {
        return home;
    }

    public LocDetail getWork() {
        return work;
    }

    public void setHome(LocDetail home) {
        this.home = home;
    }

    public void setWork(LocDetail work) {
        this.work = work;
    }

    public static class LocDetail {
        private String desc;
        private String address;
        private Location location;
        /**
         * time is a raw long; this class neither converts nor compares it.
         */
        private long time;

        public String getAddress() {
            return address;
        }

        public String getDesc() {
            return desc;
        }

        public Location getLocation() {
            return location;
        }

        public long getTime() {
            return time;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setLocation(Location location) {
            this.location = location;
        }

        public void setTime(long time) {
            this.time = time;
        }


    }

    public static class Location {
        /**
         * Coordinates are kept exactly as set; a Location that was never set reads 0.0 for both.
         */
        private double bd_lo;
        private double bd_la;

        public double getBd_la() {
            return bd_la;
        }

        public double getBd_lo() {
            return bd_lo;
        }

        public void setBd_la(double bd_la) {
            this.bd_la = bd_la;
        }

        public void setBd_lo(double bd_lo) {
            this.bd_lo = bd_lo;
        }
    }
}
