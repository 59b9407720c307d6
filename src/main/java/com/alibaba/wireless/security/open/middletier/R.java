package com.alibaba.wireless.security.open.middletier;

public final class R {
    public static final class string {
        public static final int app_name=0x7f130092;
        public static final int sg_app_store_not_exist=0x7f130afc;
        public static final int sg_app_store_select=0x7f130afd;
        public static final int sg_dialog_ok=0x7f130afe;
        public static final int sg_permission_failed=0x7f130aff;
        private string() {}
    }
    public static final class xml {
        public static final int sg_apk_path=0x7f170003;
        private xml() {}
    }
    private R() {}
}
