package com.velnenor.connectivitycenter;

public final class R
{
    public static final class attr
    {
    }
    
    public static final class bool
    {
        public static final int ga_anonymizeIp = 2131230723;
        
        public static final int ga_auto_activity_tracking = 2131230722;
        
        public static final int ga_debug = 2131230720;
        
        public static final int ga_dryRun = 2131230721;
    }
    
    public static final class dimen
    {
        public static final int actionbar_spinner_layout_width = 2131034112;
        
        public static final int actionbar_spinner_size = 2131034113;
        
        public static final int bottom_layout_padding_left_and_right = 2131034148;
        
        public static final int bottom_linearlayout_padding_left = 2131034178;
        
        public static final int bottom_linearlayout_padding_right = 2131034179;
        
        public static final int connecting_message_text_size = 2131034160;
        
        public static final int connecting_spinner_margin = 2131034161;
        
        public static final int device_image_height = 2131034131;
        
        public static final int device_image_padding_bottom = 2131034133;
        
        public static final int device_image_padding_left = 2131034134;
        
        public static final int device_image_padding_right = 2131034135;
        
        public static final int device_image_padding_top = 2131034132;
        
        public static final int device_image_width = 2131034130;
        
        public static final int device_item_icon_height = 2131034150;
        
        public static final int device_item_icon_width = 2131034149;
        
        public static final int device_item_text1_padding_bottom = 2131034152;
        
        public static final int device_item_text1_padding_left = 2131034153;
        
        public static final int device_item_text1_padding_right = 2131034154;
        
        public static final int device_item_text1_padding_top = 2131034151;
        
        public static final int device_item_text1_text_size = 2131034180;
        
        public static final int device_item_text2_padding_bottom = 2131034156;
        
        public static final int device_item_text2_padding_left = 2131034157;
        
        public static final int device_item_text2_padding_right = 2131034158;
        
        public static final int device_item_text2_padding_top = 2131034155;
        
        public static final int device_item_text2_text_size = 2131034181;
        
        public static final int device_list_padding_left = 2131034175;
        
        public static final int device_name_padding_bottom = 2131034137;
        
        public static final int device_name_padding_left = 2131034138;
        
        public static final int device_name_padding_right = 2131034139;
        
        public static final int device_name_padding_top = 2131034136;
        
        public static final int device_name_text_size = 2131034176;
        
        public static final int device_not_found_button_size = 2131034125;
        
        public static final int device_not_found_main_text = 2131034126;
        
        public static final int device_not_found_space_large = 2131034123;
        
        public static final int device_not_found_space_small = 2131034124;
        
        public static final int device_not_found_sub_text = 2131034127;
        
        public static final int device_summary_padding_bottom = 2131034141;
        
        public static final int device_summary_padding_left = 2131034142;
        
        public static final int device_summary_padding_right = 2131034143;
        
        public static final int device_summary_padding_top = 2131034140;
        
        public static final int device_summary_text_size = 2131034177;
        
        public static final int device_text_default_padding_top = 2131034159;
        
        public static final int device_title_margin_bottom = 2131034145;
        
        public static final int device_title_padding_left = 2131034144;
        
        public static final int dlna_icon_height = 2131034147;
        
        public static final int dlna_icon_width = 2131034146;
        
        public static final int guidance_for_device_image = 2131034163;
        
        public static final int guidance_for_device_image_margin_left_and_right = 2131034164;
        
        public static final int guidance_for_device_layout_padding_right = 2131034166;
        
        public static final int guidance_for_device_layout_padding_top_and_bottom = 2131034165;
        
        public static final int guidance_for_device_linearlayout_padding_top = 2131034162;
        
        public static final int guidance_for_device_main_text_size = 2131034170;
        
        public static final int guidance_for_device_sub_text_size = 2131034171;
        
        public static final int guidance_for_device_wifi_button_margin_right = 2131034169;
        
        public static final int guidance_for_device_wifi_button_margin_top_and_bottom = 2131034167;
        
        public static final int guidance_for_device_wifi_button_padding_left_and_right = 2131034168;
        
        public static final int list_device_text_padding_right = 2131034121;
        
        public static final int list_device_thumbnail_margin = 2131034116;
        
        public static final int list_device_thumbnail_size = 2131034117;
        
        public static final int list_device_type_layout_padding_right = 2131034120;
        
        public static final int list_device_type_layout_padding_top_bottom = 2131034119;
        
        public static final int list_layout_padding_left_right = 2131034115;
        
        public static final int list_layout_padding_top_bottom = 2131034114;
        
        public static final int list_linearlayout_margin_right = 2131034118;
        
        public static final int list_view_side_padding = 2131034122;
        
        public static final int right_linearlayout_padding_left = 2131034174;
        
        public static final int right_linearlayout_padding_top = 2131034172;
        
        public static final int right_top_linearlayout_padding_bottom = 2131034173;
        
        public static final int top_linearlayout_padding_left = 2131034128;
        
        public static final int top_linearlayout_padding_right = 2131034129;
    }
    
    public static final class drawable
    {
        public static final int ic_menu_refresh = 2130837504;
        
        public static final int smartconnect_add_device_help_bluetooth_icn = 2130837505;
        
        public static final int smartconnect_add_device_help_icn = 2130837506;
        
        public static final int smartconnect_add_device_help_miracast_icn = 2130837507;
        
        public static final int smartconnect_add_device_help_wifi_icn = 2130837508;
        
        public static final int smartconnect_app_icn = 2130837509;
        
        public static final int smartconnect_bluetooth_device_icn = 2130837510;
        
        public static final int smartconnect_bluetooth_icon_icn = 2130837511;
        
        public static final int smartconnect_camera_device_icn = 2130837512;
        
        public static final int smartconnect_default_device_icn = 2130837513;
        
        public static final int smartconnect_device_image_bdr_icn = 2130837514;
        
        public static final int smartconnect_device_image_bg_icn = 2130837515;
        
        public static final int smartconnect_device_image_camera_icn = 2130837516;
        
        public static final int smartconnect_device_image_default_icn = 2130837517;
        
        public static final int smartconnect_device_image_headphone_icn = 2130837518;
        
        public static final int smartconnect_device_image_headset_icn = 2130837519;
        
        public static final int smartconnect_device_image_nasne_icn = 2130837520;
        
        public static final int smartconnect_device_image_pc_icn = 2130837521;
        
        public static final int smartconnect_device_image_phone_icn = 2130837522;
        
        public static final int smartconnect_device_image_ps3_icn = 2130837523;
        
        public static final int smartconnect_device_image_server_icn = 2130837524;
        
        public static final int smartconnect_device_image_speaker_icn = 2130837525;
        
        public static final int smartconnect_device_image_tv_icn = 2130837526;
        
        public static final int smartconnect_headphone_device_icn = 2130837527;
        
        public static final int smartconnect_headset_device_icn = 2130837528;
        
        public static final int smartconnect_keyboard_device_icn = 2130837529;
        
        public static final int smartconnect_miracast_device_icn = 2130837530;
        
        public static final int smartconnect_miracast_icon_icn = 2130837531;
        
        public static final int smartconnect_mouse_device_icn = 2130837532;
        
        public static final int smartconnect_pc_device_icn = 2130837533;
        
        public static final int smartconnect_phone_device_icn = 2130837534;
        
        public static final int smartconnect_ps3_device_icn = 2130837535;
        
        public static final int smartconnect_recommend_album_icn = 2130837536;
        
        public static final int smartconnect_recommend_ir_remote_icn = 2130837537;
        
        public static final int smartconnect_recommend_movie_icn = 2130837538;
        
        public static final int smartconnect_recommend_playmemoreis_icn = 2130837539;
        
        public static final int smartconnect_recommend_recopla_icn = 2130837540;
        
        public static final int smartconnect_recommend_s_entrance_icn = 2130837541;
        
        public static final int smartconnect_recommend_throw_connected_icn = 2130837542;
        
        public static final int smartconnect_recommend_throw_disconnected_icn = 2130837543;
        
        public static final int smartconnect_recommend_tv_sideview_icn = 2130837544;
        
        public static final int smartconnect_recommend_walkman_icn = 2130837545;
        
        public static final int smartconnect_recommend_xperia_link_icn = 2130837546;
        
        public static final int smartconnect_renderer_device_icn = 2130837547;
        
        public static final int smartconnect_server_device_icn = 2130837548;
        
        public static final int smartconnect_speaker_device_icn = 2130837549;
        
        public static final int smartconnect_tv_device_icn = 2130837550;
        
        public static final int smartconnect_wifi_icon_icn = 2130837551;
    }
    
    public static final class id
    {
        public static final int actionbar_help = 2131427354;
        
        public static final int actionbar_search = 2131427353;
        
        public static final int app_icon = 2131427334;
        
        public static final int app_name = 2131427335;
        
        public static final int app_summary = 2131427336;
        
        public static final int device_bgimage = 2131427328;
        
        public static final int device_bluetooth = 2131427342;
        
        public static final int device_default = 2131427332;
        
        public static final int device_default_guide = 2131427333;
        
        public static final int device_dlna = 2131427340;
        
        public static final int device_icon = 2131427330;
        
        public static final int device_image = 2131427329;
        
        public static final int device_name = 2131427331;
        
        public static final int device_summary = 2131427339;
        
        public static final int device_thumbnail = 2131427338;
        
        public static final int device_wifi = 2131427341;
        
        public static final int guidance_bluetooth_detail = 2131427343;
        
        public static final int guidance_bluetooth_read_more = 2131427344;
        
        public static final int guidance_miracast_detail = 2131427346;
        
        public static final int guidance_miracast_read_more = 2131427347;
        
        public static final int guidance_miracastlayout = 2131427345;
        
        public static final int guidance_wifi_detail = 2131427348;
        
        public static final int guidance_wifi_read_more = 2131427349;
        
        public static final int guidance_wifi_setting = 2131427350;
        
        public static final int no_device_found = 2131427337;
        
        public static final int option_wifi_settings = 2131427355;
        
        public static final int rotate_action_image = 2131427352;
        
        public static final int rotate_action_spiner = 2131427351;
    }
    
    public static final class integer
    {
        public static final int bottom_linearlayout_weight = 2131099650;
        
        public static final int device_display_linearlayout_weight = 2131099649;
        
        public static final int ga_dispatchPeriod = 2131099652;
        
        public static final int ga_sampleRate = 2131099651;
        
        public static final int top_linearlayout_weight = 2131099648;
    }
    
    public static final class layout
    {
        public static final int connecting = 2130903040;
        
        public static final int default_device_page = 2130903041;
        
        public static final int default_device_page_item = 2130903042;
        
        public static final int device_list = 2130903043;
        
        public static final int device_list_item = 2130903044;
        
        public static final int guidance_for_device_list = 2130903045;
        
        public static final int rotate_action_view = 2130903046;
    }
    
    public static final class menu
    {
        public static final int device_list_menu = 2131361792;
    }
    
    public static final class string
    {
        public static final int ga_api_key = 2131165184;
        
        public static final int smartconnect_strings_add_device_bluetooth_detail_txt = 2131165259;
        
        public static final int smartconnect_strings_add_device_bluetooth_help_txt = 2131165197;
        
        public static final int smartconnect_strings_add_device_bluetooth_summary_txt = 2131165258;
        
        public static final int smartconnect_strings_add_device_bluetooth_txt = 2131165196;
        
        public static final int smartconnect_strings_add_device_header_txt = 2131165190;
        
        public static final int smartconnect_strings_add_device_help_header_txt = 2131165195;
        
        public static final int smartconnect_strings_add_device_help_title_txt = 2131165194;
        
        public static final int smartconnect_strings_add_device_miracast_detail_txt = 2131165261;
        
        public static final int smartconnect_strings_add_device_miracast_help_txt = 2131165199;
        
        public static final int smartconnect_strings_add_device_miracast_summary_txt = 2131165260;
        
        public static final int smartconnect_strings_add_device_miracast_txt = 2131165198;
        
        public static final int smartconnect_strings_add_device_more_txt = 2131165264;
        
        public static final int smartconnect_strings_add_device_txt = 2131165189;
        
        public static final int smartconnect_strings_add_device_wifi_detail_txt = 2131165263;
        
        public static final int smartconnect_strings_add_device_wifi_help_txt = 2131165201;
        
        public static final int smartconnect_strings_add_device_wifi_summary_txt = 2131165262;
        
        public static final int smartconnect_strings_add_device_wifi_txt = 2131165200;
        
        public static final int smartconnect_strings_album_guide_other_txt = 2131165272;
        
        public static final int smartconnect_strings_album_guide_txt = 2131165249;
        
        public static final int smartconnect_strings_category_bluetooth_txt = 2131165233;
        
        public static final int smartconnect_strings_category_camera_txt = 2131165224;
        
        public static final int smartconnect_strings_category_default_name_txt = 2131165238;
        
        public static final int smartconnect_strings_category_headphone_txt = 2131165228;
        
        public static final int smartconnect_strings_category_headset_txt = 2131165227;
        
        public static final int smartconnect_strings_category_keyboard_txt = 2131165231;
        
        public static final int smartconnect_strings_category_miracast_txt = 2131165226;
        
        public static final int smartconnect_strings_category_mouse_txt = 2131165232;
        
        public static final int smartconnect_strings_category_nas_txt = 2131165222;
        
        public static final int smartconnect_strings_category_pc_txt = 2131165223;
        
        public static final int smartconnect_strings_category_phone_tablet_txt = 2131165225;
        
        public static final int smartconnect_strings_category_phone_txt = 2131165230;
        
        public static final int smartconnect_strings_category_ps3_txt = 2131165274;
        
        public static final int smartconnect_strings_category_renderer_txt = 2131165234;
        
        public static final int smartconnect_strings_category_server_txt = 2131165235;
        
        public static final int smartconnect_strings_category_speaker_txt = 2131165229;
        
        public static final int smartconnect_strings_category_tv_txt = 2131165221;
        
        public static final int smartconnect_strings_connecting_txt = 2131165209;
        
        public static final int smartconnect_strings_default_function_guide_txt = 2131165253;
        
        public static final int smartconnect_strings_default_function_txt = 2131165252;
        
        public static final int smartconnect_strings_delete_txt = 2131165254;
        
        public static final int smartconnect_strings_device_default_name_txt = 2131165237;
        
        public static final int smartconnect_strings_device_detail_title_txt = 2131165256;
        
        public static final int smartconnect_strings_dialog_add_device_guide_txt = 2131165218;
        
        public static final int smartconnect_strings_dialog_add_device_messgae_txt = 2131165211;
        
        public static final int smartconnect_strings_dialog_add_device_title_txt = 2131165210;
        
        public static final int smartconnect_strings_dialog_ask_notification_message_txt = 2131165213;
        
        public static final int smartconnect_strings_dialog_ask_notification_title_txt = 2131165212;
        
        public static final int smartconnect_strings_dialog_button_later_txt = 2131165219;
        
        public static final int smartconnect_strings_dialog_button_setting_txt = 2131165220;
        
        public static final int smartconnect_strings_dialog_dont_ask_again_txt = 2131165214;
        
        public static final int smartconnect_strings_dialog_not_conncect_bluetooth_txt = 2131165267;
        
        public static final int smartconnect_strings_dialog_not_conncect_bravia_txt = 2131165265;
        
        public static final int smartconnect_strings_dialog_not_conncect_messgae_txt = 2131165216;
        
        public static final int smartconnect_strings_dialog_not_conncect_nonbravia_txt = 2131165266;
        
        public static final int smartconnect_strings_dialog_not_conncect_title_txt = 2131165215;
        
        public static final int smartconnect_strings_dialog_setup_for_bluetooth_message_txt = 2131165208;
        
        public static final int smartconnect_strings_dialog_setup_for_bravia_message_txt = 2131165206;
        
        public static final int smartconnect_strings_dialog_setup_for_tv_message_txt = 2131165207;
        
        public static final int smartconnect_strings_dialog_setup_title_txt = 2131165205;
        
        public static final int smartconnect_strings_download_guide_txt = 2131165251;
        
        public static final int smartconnect_strings_help_txt = 2131165236;
        
        public static final int smartconnect_strings_ir_remote_guide_txt = 2131165243;
        
        public static final int smartconnect_strings_ir_remote_txt = 2131165242;
        
        public static final int smartconnect_strings_movie_guide_other_txt = 2131165271;
        
        public static final int smartconnect_strings_movie_guide_txt = 2131165248;
        
        public static final int smartconnect_strings_no_device_found_help_txt = 2131165269;
        
        public static final int smartconnect_strings_no_device_found_message_txt = 2131165268;
        
        public static final int smartconnect_strings_no_device_found_search_txt = 2131165270;
        
        public static final int smartconnect_strings_no_device_found_txt = 2131165191;
        
        public static final int smartconnect_strings_playmemories_guide_txt = 2131165247;
        
        public static final int smartconnect_strings_playmemories_txt = 2131165280;
        
        public static final int smartconnect_strings_recopla_guide_txt = 2131165245;
        
        public static final int smartconnect_strings_recopla_txt = 2131165278;
        
        public static final int smartconnect_strings_rename_txt = 2131165255;
        
        public static final int smartconnect_strings_s_entrance_guide_txt = 2131165244;
        
        public static final int smartconnect_strings_s_entrance_txt = 2131165277;
        
        public static final int smartconnect_strings_search_for_devices_txt = 2131165192;
        
        public static final int smartconnect_strings_searching_devices_txt = 2131165193;
        
        public static final int smartconnect_strings_throw_guide_txt = 2131165240;
        
        public static final int smartconnect_strings_throw_txt = 2131165275;
        
        public static final int smartconnect_strings_toast_cannot_launch_app_txt = 2131165257;
        
        public static final int smartconnect_strings_toast_swich_audio_output_txt = 2131165239;
        
        public static final int smartconnect_strings_toast_wifi_bluetooth_turned_on_txt = 2131165217;
        
        public static final int smartconnect_strings_toast_wifi_turned_off_txt = 2131165204;
        
        public static final int smartconnect_strings_toast_wifi_turned_on_txt = 2131165203;
        
        public static final int smartconnect_strings_tv_sideview_guide_txt = 2131165241;
        
        public static final int smartconnect_strings_tv_sideview_txt = 2131165276;
        
        public static final int smartconnect_strings_walkman_guide_other_txt = 2131165273;
        
        public static final int smartconnect_strings_walkman_guide_txt = 2131165250;
        
        public static final int smartconnect_strings_wifi_setting_txt = 2131165202;
        
        public static final int smartconnect_strings_xperia_link_guide_txt = 2131165246;
        
        public static final int smartconnect_strings_xperia_link_txt = 2131165279;
        
        public static final int sony_bluray = 2131165186;
        
        public static final int sony_bravia = 2131165185;
        
        public static final int sony_nasne_name = 2131165187;
        
        public static final int sony_wfd_bravia = 2131165188;
    }
    
    public static final class style
    {
        public static final int CCTextAppearanceMedium = 2131296258;
        
        public static final int CCTextAppearanceSmall = 2131296257;
        
        public static final int CCTextAppearanceSmallSecondary = 2131296259;
        
        public static final int SomcConnectivityCenterTheme = 2131296256;
    }
    
    public static final class xml
    {
        public static final int devicedetail = 2130968576;
    }
}
