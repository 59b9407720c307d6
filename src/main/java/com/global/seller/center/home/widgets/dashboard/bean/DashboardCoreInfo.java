/*
 * Holds the dashboard's figures in three parts: one total per metric in gmvData, and per-hour
 * series in hourlyData and accumulatedHourlyData, which share the HourlyData shape. Each metric
 * has a field of the same name in GmvData and HourlyData, so a metric's total and its series are
 * read from matching fields. The getters return the public fields as they are, so any part that
 * was never set is null.
 */
package com.global.seller.center.home.widgets.dashboard.bean;

import java.util.List;

/**
 * The campaign's totals (gmvData), its figures hour by hour (hourlyData) and their running totals
 * (accumulatedHourlyData), metric by metric.
 */
public class DashboardCoreInfo {
    public GmvData gmvData;
    public HourlyData hourlyData;
    /**
     * This is filled independently of hourlyData; nothing in this class derives one from the
     * other.
     */
    public HourlyData accumulatedHourlyData;

    public GmvData getGmvData() {
        return gmvData;
    }

    public HourlyData getHourlyData() {
        return hourlyData;
    }

    public HourlyData getAccumulatedHourlyData() {
        return accumulatedHourlyData;
    }

    /** One total. */
    public static class Figure {
        /**
         * Because this is a primitive, a Figure that exists but has no value set reads 0; only a
         * missing Figure is null.
         */
        public double value;

        public double getValue() {
            return value;
        }
    }

    /** The totals of the metrics. */
    public static class GmvData {
        public Figure revenue;
        public Figure visitors;
        public Figure purchasedBuyers;
        public Figure orders;
        public Figure collectableVouchers;
        public Figure pageViews;

        public Figure getRevenue() {
            return revenue;
        }

        public Figure getVisitors() {
            return visitors;
        }

        public Figure getPurchasedBuyers() {
            return purchasedBuyers;
        }

        public Figure getOrders() {
            return orders;
        }

        public Figure getCollectableVouchers() {
            return collectableVouchers;
        }

        public Figure getPageViews() {
            return pageViews;
        }
    }

    /** Each metric's figure of each hour. */
    public static class HourlyData {
        /**
         * Hour values are strings, one list element per hour in series order, so anything that
         * plots them must parse each one.
         */
        public List<String> revenue;
        public List<String> visitors;
        public List<String> purchasedBuyers;
        public List<String> orders;
        public List<String> collectableVouchers;
        public List<String> pageViews;

        public List<String> getRevenue() {
            return revenue;
        }

        public List<String> getVisitors() {
            return visitors;
        }

        public List<String> getPurchasedBuyers() {
            return purchasedBuyers;
        }

        public List<String> getOrders() {
            return orders;
        }

        public List<String> getCollectableVouchers() {
            return collectableVouchers;
        }

        public List<String> getPageViews() {
            return pageViews;
        }
    }
}
