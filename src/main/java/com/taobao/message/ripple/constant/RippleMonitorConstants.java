package com.taobao.message.ripple.constant;

/**
 * The names of the local store's monitor points.
 */
public final class RippleMonitorConstants {

    private RippleMonitorConstants() {
    }

    /**
     * The kinds of database operation that are timed.
     */
    public static final class CURDType {
        public static final String QUERY = "query";
        public static final String UPDATE = "update";
        public static final String UPDATEBATCH = "updateBatch";
        public static final String REPLACE = "replace";
        public static final String DELETE = "delete";
        public static final String DELETEBATCH = "deleteBatch";
        public static final String INSERTBATCH = "insertBatch";

        private CURDType() {
        }
    }
}
