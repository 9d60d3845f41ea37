package androidx.lifecycle.extensions;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int fragment_fast_out_extra_slow_in = 2130772002;

        private anim() {
        }
    }

    public static final class attr {
        public static int alpha = 2130968635;
        public static int font = 2130969383;
        public static int fontProviderAuthority = 2130969385;
        public static int fontProviderCerts = 2130969386;
        public static int fontProviderFetchStrategy = 2130969387;
        public static int fontProviderFetchTimeout = 2130969388;
        public static int fontProviderPackage = 2130969389;
        public static int fontProviderQuery = 2130969390;
        public static int fontStyle = 2130969392;
        public static int fontVariationSettings = 2130969393;
        public static int fontWeight = 2130969394;
        public static int ttcIndex = 2130970354;

        private attr() {
        }
    }

    public static final class color {
        public static int notification_action_color_filter = 2131100580;
        public static int notification_icon_bg_color = 2131100581;
        public static int ripple_material_light = 2131100966;
        public static int secondary_text_default_material_light = 2131100968;

        private color() {
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131165401;
        public static int compat_button_inset_vertical_material = 2131165402;
        public static int compat_button_padding_horizontal_material = 2131165403;
        public static int compat_button_padding_vertical_material = 2131165404;
        public static int compat_control_corner_material = 2131165405;
        public static int compat_notification_large_icon_max_height = 2131165406;
        public static int compat_notification_large_icon_max_width = 2131165407;
        public static int notification_action_icon_size = 2131166237;
        public static int notification_action_text_size = 2131166238;
        public static int notification_big_circle_margin = 2131166239;
        public static int notification_content_margin_start = 2131166240;
        public static int notification_large_icon_height = 2131166241;
        public static int notification_large_icon_width = 2131166242;
        public static int notification_main_column_padding_top = 2131166243;
        public static int notification_media_narrow_margin = 2131166244;
        public static int notification_right_icon_size = 2131166245;
        public static int notification_right_side_padding_top = 2131166246;
        public static int notification_small_icon_background_padding = 2131166247;
        public static int notification_small_icon_size_as_large = 2131166248;
        public static int notification_subtext_size = 2131166249;
        public static int notification_top_pad = 2131166250;
        public static int notification_top_pad_large_text = 2131166251;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int notification_action_background = 2131232168;
        public static int notification_bg = 2131232170;
        public static int notification_bg_low = 2131232171;
        public static int notification_bg_low_normal = 2131232172;
        public static int notification_bg_low_pressed = 2131232173;
        public static int notification_bg_normal = 2131232174;
        public static int notification_bg_normal_pressed = 2131232175;
        public static int notification_icon_background = 2131232176;
        public static int notification_template_icon_bg = 2131232178;
        public static int notification_template_icon_low_bg = 2131232179;
        public static int notification_tile_bg = 2131232180;
        public static int notify_panel_notification_icon_bg = 2131232181;

        private drawable() {
        }
    }

    public static final class id {
        public static int accessibility_action_clickable_span = 2131361897;
        public static int accessibility_custom_action_0 = 2131361898;
        public static int accessibility_custom_action_1 = 2131361899;
        public static int accessibility_custom_action_10 = 2131361900;
        public static int accessibility_custom_action_11 = 2131361901;
        public static int accessibility_custom_action_12 = 2131361902;
        public static int accessibility_custom_action_13 = 2131361903;
        public static int accessibility_custom_action_14 = 2131361904;
        public static int accessibility_custom_action_15 = 2131361905;
        public static int accessibility_custom_action_16 = 2131361906;
        public static int accessibility_custom_action_17 = 2131361907;
        public static int accessibility_custom_action_18 = 2131361908;
        public static int accessibility_custom_action_19 = 2131361909;
        public static int accessibility_custom_action_2 = 2131361910;
        public static int accessibility_custom_action_20 = 2131361911;
        public static int accessibility_custom_action_21 = 2131361912;
        public static int accessibility_custom_action_22 = 2131361913;
        public static int accessibility_custom_action_23 = 2131361914;
        public static int accessibility_custom_action_24 = 2131361915;
        public static int accessibility_custom_action_25 = 2131361916;
        public static int accessibility_custom_action_26 = 2131361917;
        public static int accessibility_custom_action_27 = 2131361918;
        public static int accessibility_custom_action_28 = 2131361919;
        public static int accessibility_custom_action_29 = 2131361920;
        public static int accessibility_custom_action_3 = 2131361921;
        public static int accessibility_custom_action_30 = 2131361922;
        public static int accessibility_custom_action_31 = 2131361923;
        public static int accessibility_custom_action_4 = 2131361924;
        public static int accessibility_custom_action_5 = 2131361925;
        public static int accessibility_custom_action_6 = 2131361926;
        public static int accessibility_custom_action_7 = 2131361927;
        public static int accessibility_custom_action_8 = 2131361928;
        public static int accessibility_custom_action_9 = 2131361929;
        public static int action_container = 2131361946;
        public static int action_divider = 2131361948;
        public static int action_image = 2131361949;
        public static int action_text = 2131361956;
        public static int actions = 2131361957;
        public static int async = 2131361997;
        public static int blocking = 2131362020;
        public static int chronometer = 2131362191;
        public static int dialog_button = 2131362310;
        public static int forever = 2131362522;
        public static int fragment_container_view_tag = 2131362527;
        public static int icon = 2131362576;
        public static int icon_group = 2131362578;
        public static int info = 2131362708;
        public static int italic = 2131362720;
        public static int line1 = 2131362861;
        public static int line3 = 2131362862;
        public static int normal = 2131363264;
        public static int notification_background = 2131363267;
        public static int notification_main_column = 2131363268;
        public static int notification_main_column_container = 2131363269;
        public static int right_icon = 2131363438;
        public static int right_side = 2131363439;
        public static int tag_accessibility_actions = 2131363709;
        public static int tag_accessibility_clickable_spans = 2131363710;
        public static int tag_accessibility_heading = 2131363711;
        public static int tag_accessibility_pane_title = 2131363712;
        public static int tag_screen_reader_focusable = 2131363716;
        public static int tag_transition_group = 2131363718;
        public static int tag_unhandled_key_event_manager = 2131363719;
        public static int tag_unhandled_key_listeners = 2131363720;
        public static int text = 2131363727;
        public static int text2 = 2131363729;
        public static int time = 2131363764;
        public static int title = 2131363766;
        public static int visible_removing_fragment_view_tag = 2131364214;

        private id() {
        }
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 2131427405;

        private integer() {
        }
    }

    public static final class layout {
        public static int custom_dialog = 2131558570;
        public static int notification_action = 2131558855;
        public static int notification_action_tombstone = 2131558856;
        public static int notification_template_custom_big = 2131558863;
        public static int notification_template_icon_group = 2131558864;
        public static int notification_template_part_chronometer = 2131558868;
        public static int notification_template_part_time = 2131558869;

        private layout() {
        }
    }

    public static final class string {
        public static int status_bar_notification_info_overflow = 2131952843;
        private string() {}
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2132017846;
        public static int TextAppearance_Compat_Notification_Info = 2132017847;
        public static int TextAppearance_Compat_Notification_Line2 = 2132017849;
        public static int TextAppearance_Compat_Notification_Time = 2132017852;
        public static int TextAppearance_Compat_Notification_Title = 2132017854;
        public static int Widget_Compat_NotificationActionContainer = 2132018248;
        public static int Widget_Compat_NotificationActionText = 2132018249;

        private style() {
        }
    }

    public static final class styleable {
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_lStar = 4;
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFetchStrategy = 2;
        public static int FontFamily_fontProviderFetchTimeout = 3;
        public static int FontFamily_fontProviderPackage = 4;
        public static int FontFamily_fontProviderQuery = 5;
        public static int FontFamily_fontProviderSystemFontFamily = 6;
        public static int FragmentContainerView_android_name = 0;
        public static int FragmentContainerView_android_tag = 1;
        public static int Fragment_android_id = 1;
        public static int Fragment_android_name = 0;
        public static int Fragment_android_tag = 2;
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        public static int[] ColorStateListItem = {16843173, 16843551, 16844359, R.attr.alpha, 2130969540};
        public static int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery,
                2130969391};
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, R.attr.font, R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};
        public static int[] Fragment = {16842755, 16842960, 16842961};
        public static int[] FragmentContainerView = {16842755, 16842961};
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] GradientColorItem = {16843173, 16844052};

        private styleable() {
        }
    }
}
