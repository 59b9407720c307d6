package com.taobao.android.launcher.biz.task;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int font = 2130969280;
        public static final int fontProviderAuthority = 2130969282;
        public static final int fontProviderCerts = 2130969283;
        public static final int fontProviderFetchStrategy = 2130969284;
        public static final int fontProviderFetchTimeout = 2130969285;
        public static final int fontProviderPackage = 2130969286;
        public static final int fontProviderQuery = 2130969287;
        public static final int fontStyle = 2130969289;
        public static final int fontWeight = 2130969293;
    }

    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 2131034112;
        public static final int enable_system_alarm_service_default = 2131034117;
        public static final int enable_system_job_service_default = 2131034119;
        public static final int workmanager_test_configuration = 2131034124;
    }

    public static final class color {

        private color() {}

        public static final int notification_action_color_filter = 2131100841;
        public static final int notification_icon_bg_color = 2131100842;
        public static final int ripple_material_light = 2131101251;
        public static final int secondary_text_default_material_light = 2131101254;
    }

    public static final class dimen {

        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 2131165410;
        public static final int compat_button_inset_vertical_material = 2131165411;
        public static final int compat_button_padding_horizontal_material = 2131165412;
        public static final int compat_button_padding_vertical_material = 2131165413;
        public static final int compat_control_corner_material = 2131165414;
        public static final int notification_action_icon_size = 2131166445;
        public static final int notification_action_text_size = 2131166446;
        public static final int notification_big_circle_margin = 2131166447;
        public static final int notification_content_margin_start = 2131166448;
        public static final int notification_large_icon_height = 2131166449;
        public static final int notification_large_icon_width = 2131166450;
        public static final int notification_main_column_padding_top = 2131166451;
        public static final int notification_media_narrow_margin = 2131166452;
        public static final int notification_right_icon_size = 2131166453;
        public static final int notification_right_side_padding_top = 2131166454;
        public static final int notification_small_icon_background_padding = 2131166455;
        public static final int notification_small_icon_size_as_large = 2131166456;
        public static final int notification_subtext_size = 2131166457;
        public static final int notification_top_pad = 2131166458;
        public static final int notification_top_pad_large_text = 2131166459;
    }

    public static final class drawable {

        private drawable() {}

        public static final int notification_action_background = 2131231968;
        public static final int notification_bg = 2131231969;
        public static final int notification_bg_low = 2131231970;
        public static final int notification_bg_low_normal = 2131231971;
        public static final int notification_bg_low_pressed = 2131231972;
        public static final int notification_bg_normal = 2131231973;
        public static final int notification_bg_normal_pressed = 2131231974;
        public static final int notification_icon_background = 2131231975;
        public static final int notification_template_icon_bg = 2131231977;
        public static final int notification_template_icon_low_bg = 2131231978;
        public static final int notification_tile_bg = 2131231979;
        public static final int notify_panel_notification_icon_bg = 2131231980;
    }

    public static final class id {
        private id() {}

        public static final int action_container = 2131361862;
        public static final int action_divider = 2131361864;
        public static final int action_image = 2131361866;
        public static final int action_text = 2131361874;
        public static final int actions = 2131361876;
        public static final int async = 2131361924;
        public static final int blocking = 2131361951;
        public static final int chronometer = 2131362067;
        public static final int forever = 2131362333;
        public static final int icon = 2131362387;
        public static final int icon_group = 2131362391;
        public static final int info = 2131362431;
        public static final int italic = 2131362440;
        public static final int line1 = 2131362627;
        public static final int line3 = 2131362628;
        public static final int normal = 2131362799;
        public static final int notification_background = 2131362803;
        public static final int notification_main_column = 2131362804;
        public static final int notification_main_column_container = 2131362805;
        public static final int right_icon = 2131362969;
        public static final int right_side = 2131362972;
        public static final int text = 2131363225;
        public static final int text2 = 2131363226;
        public static final int time = 2131363248;
        public static final int title = 2131363260;
    }

    public static final class integer {
        private integer() {}

        public static final int status_bar_notification_info_maxnum = 2131427401;
    }

    public static final class layout {
        private layout() {}

        public static final int notification_action = 2131558798;
        public static final int notification_action_tombstone = 2131558799;
        public static final int notification_template_custom_big = 2131558806;
        public static final int notification_template_icon_group = 2131558807;
        public static final int notification_template_part_chronometer = 2131558811;
        public static final int notification_template_part_time = 2131558812;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131951762;
        public static final int status_bar_notification_info_overflow = 2131954436;
    }

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 2132017794;
        public static final int TextAppearance_Compat_Notification_Info = 2132017795;
        public static final int TextAppearance_Compat_Notification_Line2 = 2132017797;
        public static final int TextAppearance_Compat_Notification_Time = 2132017800;
        public static final int TextAppearance_Compat_Notification_Title = 2132017802;
        public static final int Widget_Compat_NotificationActionContainer = 2132018223;
        public static final int Widget_Compat_NotificationActionText = 2132018224;
    }

    public static final class styleable {
        private styleable() {}

        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int[] FontFamily = { 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288 };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
        public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969280, 2130969289, 2130969292, 2130969293, 2130970487 };
    }
}
