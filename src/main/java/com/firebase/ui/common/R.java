package com.firebase.ui.common;

public final class R {

    public static final class attr {
        public static final int font = 2130903199;
        public static final int fontProviderAuthority = 2130903201;
        public static final int fontProviderCerts = 2130903202;
        public static final int fontProviderFetchStrategy = 2130903203;
        public static final int fontProviderFetchTimeout = 2130903204;
        public static final int fontProviderPackage = 2130903205;
        public static final int fontProviderQuery = 2130903206;
        public static final int fontStyle = 2130903207;
        public static final int fontWeight = 2130903208;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034218;
        public static final int notification_icon_bg_color = 2131034219;
        public static final int ripple_material_light = 2131034233;
        public static final int secondary_text_default_material_light = 2131034235;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099722;
        public static final int compat_button_inset_vertical_material = 2131099723;
        public static final int compat_button_padding_horizontal_material = 2131099724;
        public static final int compat_button_padding_vertical_material = 2131099725;
        public static final int compat_control_corner_material = 2131099726;
        public static final int notification_action_icon_size = 2131099785;
        public static final int notification_action_text_size = 2131099786;
        public static final int notification_big_circle_margin = 2131099787;
        public static final int notification_content_margin_start = 2131099788;
        public static final int notification_large_icon_height = 2131099789;
        public static final int notification_large_icon_width = 2131099790;
        public static final int notification_main_column_padding_top = 2131099791;
        public static final int notification_media_narrow_margin = 2131099792;
        public static final int notification_right_icon_size = 2131099793;
        public static final int notification_right_side_padding_top = 2131099794;
        public static final int notification_small_icon_background_padding = 2131099795;
        public static final int notification_small_icon_size_as_large = 2131099796;
        public static final int notification_subtext_size = 2131099797;
        public static final int notification_top_pad = 2131099798;
        public static final int notification_top_pad_large_text = 2131099799;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165603;
        public static final int notification_bg = 2131165604;
        public static final int notification_bg_low = 2131165605;
        public static final int notification_bg_low_normal = 2131165606;
        public static final int notification_bg_low_pressed = 2131165607;
        public static final int notification_bg_normal = 2131165608;
        public static final int notification_bg_normal_pressed = 2131165609;
        public static final int notification_icon_background = 2131165610;
        public static final int notification_template_icon_bg = 2131165611;
        public static final int notification_template_icon_low_bg = 2131165612;
        public static final int notification_tile_bg = 2131165613;
        public static final int notify_panel_notification_icon_bg = 2131165614;
    }

    public static final class id {
        public static final int action_container = 2131296273;
        public static final int action_divider = 2131296275;
        public static final int action_image = 2131296276;
        public static final int action_text = 2131296282;
        public static final int actions = 2131296283;
        public static final int async = 2131296295;
        public static final int blocking = 2131296299;
        public static final int chronometer = 2131296316;
        public static final int forever = 2131296367;
        public static final int icon = 2131296372;
        public static final int icon_group = 2131296373;
        public static final int info = 2131296378;
        public static final int italic = 2131296381;
        public static final int line1 = 2131296386;
        public static final int line3 = 2131296387;
        public static final int normal = 2131296407;
        public static final int notification_background = 2131296408;
        public static final int notification_main_column = 2131296409;
        public static final int notification_main_column_container = 2131296410;
        public static final int right_icon = 2131296435;
        public static final int right_side = 2131296436;
        public static final int text = 2131296491;
        public static final int text2 = 2131296492;
        public static final int time = 2131296498;
        public static final int title = 2131296499;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361802;
    }

    public static final class layout {
        public static final int notification_action = 2131427395;
        public static final int notification_action_tombstone = 2131427396;
        public static final int notification_template_custom_big = 2131427403;
        public static final int notification_template_icon_group = 2131427404;
        public static final int notification_template_part_chronometer = 2131427408;
        public static final int notification_template_part_time = 2131427409;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131558507;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131624191;
        public static final int TextAppearance_Compat_Notification_Info = 2131624192;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624194;
        public static final int TextAppearance_Compat_Notification_Time = 2131624197;
        public static final int TextAppearance_Compat_Notification_Title = 2131624199;
        public static final int Widget_Compat_NotificationActionContainer = 2131624317;
        public static final int Widget_Compat_NotificationActionText = 2131624318;
    }

    public static final class styleable {
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int[] FontFamilyFont = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, R.attr.font, R.attr.fontStyle, R.attr.fontWeight};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}
