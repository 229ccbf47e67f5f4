package com.fenvolin.jalbelor.base.resources;

public final class R
{
    public static final class   anim        {
        public static final int                         dialog_animation_in = 0x57010000;

        public static final int                         dialog_animation_out = 0x57010001;

        public static final int                         fade_in             = 0x57010002;

        public static final int                         fade_out            = 0x57010003;

        public static final int                         in_lefttoright      = 0x57010004;

        public static final int                         menu_animation_in   = 0x57010005;

        public static final int                         menu_animation_out  = 0x57010006;

        public static final int                         out_righttoleft     = 0x5701000b;

        public static final int                         push_bottom_in      = 0x5701000c;

        public static final int                         push_bottom_out     = 0x5701000d;

        public static final int                         push_left_in        = 0x5701000e;

        public static final int                         push_right_out      = 0x5701000f;

        private anim(){}
    }

    public static final class color
    {
        public static final int add_picture_bg_color        = 0x57030000;

        public static final int app_pop_line_color          = 0x57030001;

        public static final int black                       = 0x57030002;

        public static final int contents_text               = 0x57030003;

        public static final int dark                        = 0x57030004;

        public static final int green                       = 0x57030005;

        public static final int half_transparent_bg         = 0x57030006;

        public static final int main_page_mask              = 0x57030008;

        public static final int nocolor                     = 0x57030009;

        public static final int pager_tab_text_color_selector = 0x5703000a;

        public static final int possible_result_points      = 0x5703000b;

        public static final int pressed_overlay             = 0x5703000c;

        public static final int red                         = 0x5703000d;

        public static final int result_points              = 0x5703000e;

        public static final int result_view                 = 0x5703000f;

        public static final int text_accent                 = 0x57030010;

        public static final int text_accent_pressed_white   = 0x57030011;

        public static final int text_black                  = 0x57030012;

        public static final int text_white                  = 0x57030014;

        public static final int textview                    = 0x57030015;

        public static final int transparent                 = 0x57030016;

        public static final int ui_comp_tv_color            = 0x57030017;

        public static final int viewfinder_frame            = 0x57030018;

        public static final int viewfinder_laser            = 0x57030019;

        public static final int viewfinder_mask             = 0x5703001a;

        public static final int wd_background_color_gray    = 0x5703001b;

        public static final int wd_color_101                = 0x5703001c;

        public static final int wd_color_102                = 0x5703001d;

        public static final int wd_color_103                = 0x5703001e;

        public static final int wd_color_201                = 0x5703001f;

        public static final int wd_color_202                = 0x57030020;

        public static final int wd_color_203                = 0x57030021;

        public static final int wd_color_204                = 0x57030022;

        public static final int wd_color_205                = 0x57030023;

        public static final int wd_color_301                = 0x57030024;

        public static final int wd_color_302                = 0x57030025;

        public static final int wd_color_303                = 0x57030026;

        public static final int wd_color_304                = 0x57030027;

        public static final int wd_color_305                = 0x57030028;

        public static final int wd_color_306                = 0x57030029;

        public static final int wd_color_307                = 0x5703002a;

        public static final int wd_color_form               = 0x5703002b;

        public static final int wd_color_tele               = 0x5703002c;

        public static final int wd_font_btn_color_red       = 0x5703002d;

        public static final int wd_font_color_black         = 0x5703002e;

        public static final int wd_font_color_black222222   = 0x5703002f;

        public static final int wd_font_color_black30       = 0x57030030;

        public static final int wd_font_color_black54       = 0x57030031;

        public static final int wd_font_color_black737373   = 0x57030032;

        public static final int wd_font_color_black80       = 0x57030033;

        public static final int wd_font_color_black87       = 0x57030034;

        public static final int wd_font_color_black90       = 0x57030035;

        public static final int wd_font_color_disable       = 0x57030036;

        public static final int wd_font_color_gray          = 0x57030037;

        public static final int wd_font_color_red           = 0x57030038;

        public static final int wd_font_color_white60       = 0x57030039;

        public static final int wd_green_color              = 0x5703003a;

        public static final int wd_main_bg_color            = 0x5703003b;

        public static final int wd_order_red                = 0x5703003c;

        public static final int wd_order_state2_black       = 0x5703003d;

        public static final int wd_pop_text_color           = 0x5703003e;

        public static final int wd_rim_color_gray           = 0x5703003f;

        public static final int wd_rim_color_red            = 0x57030040;

        public static final int wd_stats_bg_color1          = 0x57030041;

        public static final int wd_stats_font_color1        = 0x57030042;

        public static final int wd_stats_font_color3        = 0x57030043;

        public static final int wd_stats_font_color4        = 0x57030044;

        public static final int wd_stats_line_color1        = 0x57030045;

        public static final int wd_qualator_notes_color1     = 0x57030046;

        public static final int white                       = 0x57030047;

        private color(){}
    }

    public static final class dimen
    {
        public static final int border_width                = 0x57040000;

        public static final int btn_round_corner            = 0x57040001;

        public static final int default_status_height       = 0x57040002;

        public static final int goods_img_frame_padding_bottom = 0x57040003;

        public static final int goods_img_frame_padding_left = 0x57040004;

        public static final int goods_img_frame_padding_right = 0x57040005;

        public static final int goods_img_frame_padding_top = 0x57040006;

        public static final int pop_item_height             = 0x57040007;

        public static final int shop_server_item_gap        = 0x57040008;

        public static final int shop_server_item_witdth     = 0x57040009;

        public static final int shop_server_row_gap         = 0x5704000a;

        public static final int title_button_height         = 0x5704000b;

        public static final int wd_font_1                   = 0x5704000c;

        public static final int wd_font_11                  = 0x5704000d;

        public static final int wd_font_12                  = 0x5704000e;

        public static final int wd_font_3                   = 0x5704000f;

        public static final int wd_font_4                   = 0x57040010;

        public static final int wd_font_5                   = 0x57040011;

        public static final int wd_font_6                   = 0x57040012;

        public static final int wd_font_7                   = 0x57040013;

        public static final int wd_font_8                   = 0x57040014;

        public static final int wd_font_9                   = 0x57040015;

        public static final int wd_font_l                   = 0x57040016;

        public static final int wd_font_m                   = 0x57040017;

        public static final int wd_font_s                   = 0x57040018;

        public static final int wd_font_xl                  = 0x57040019;

        public static final int wd_font_xl2                 = 0x5704001a;

        public static final int wd_font_xxl                 = 0x5704001b;

        public static final int wd_height_long_button       = 0x5704001c;

        public static final int wd_height_nav_bar           = 0x5704001d;

        public static final int wd_height_status_bar        = 0x5704001e;

        public static final int wd_height_sub_nav_bar       = 0x5704001f;

        public static final int wd_height_tab               = 0x57040020;

        public static final int wd_height_tab_bar           = 0x57040021;

        public static final int wd_padding_around_1         = 0x57040022;

        public static final int wd_padding_around_2         = 0x57040023;

        public static final int wd_padding_around_3         = 0x57040024;

        public static final int wd_padding_around_4         = 0x57040025;

        public static final int wd_padding_edge             = 0x57040026;

        public static final int wd_padding_form_top         = 0x57040027;

        public static final int wd_padding_horizontal_1     = 0x57040028;

        public static final int wd_padding_horizontal_2     = 0x57040029;

        public static final int wd_padding_horizontal_3     = 0x5704002a;

        public static final int wd_padding_horizontal_4     = 0x5704002b;

        public static final int wd_padding_vertical_1       = 0x5704002c;

        public static final int wd_padding_vertical_2       = 0x5704002d;

        public static final int wd_padding_vertical_3       = 0x5704002e;

        public static final int wd_padding_vertical_4       = 0x5704002f;

        public static final int wd_padding_vertical_5       = 0x57040030;

        public static final int wd_stats_font_size2         = 0x57040031;

        public static final int wd_stats_height_tab         = 0x57040032;

        public static final int wd_stats_icon_size3         = 0x57040033;

        public static final int wd_thin_line                = 0x57040034;

        private dimen(){}
    }

    public static final class drawable
    {
        public static final int app_pop_bj1                 = 0x57050002;

        public static final int app_pop_bj2                 = 0x57050003;

        public static final int bg_text_trans_selector      = 0x57050005;

        public static final int bg_title_button_tab_left_shape = 0x57050006;

        public static final int bg_title_button_tab_left_shape_onclick = 0x57050007;

        public static final int bg_title_button_tab_right_shape = 0x57050008;

        public static final int bg_title_button_tab_right_shape_onclick = 0x57050009;

        public static final int bg_topbar_shadow            = 0x5705000a;

        public static final int bg_trans_selector           = 0x5705000b;

        public static final int bg_white_selector           = 0x5705000c;

        public static final int btn_accent_round_corners    = 0x5705000d;

        public static final int btn_accent_round_corners_default = 0x5705000e;

        public static final int btn_accent_round_corners_disable = 0x5705000f;

        public static final int btn_accent_round_corners_pressed = 0x57050010;

        public static final int btn_white_round_corners     = 0x57050011;

        public static final int btn_white_round_corners_accent_border = 0x57050012;

        public static final int btn_white_round_corners_accent_border_default = 0x57050013;

        public static final int btn_white_round_corners_accent_border_disable = 0x57050014;

        public static final int btn_white_round_corners_accent_border_pressed = 0x57050015;

        public static final int btn_white_round_corners_default = 0x57050016;

        public static final int btn_white_round_corners_disable = 0x57050017;

        public static final int btn_white_round_corners_gray_border = 0x57050018;

        public static final int btn_white_round_corners_gray_border_default = 0x57050019;

        public static final int btn_white_round_corners_gray_border_disable = 0x5705001a;

        public static final int btn_white_round_corners_gray_border_pressed = 0x5705001b;

        public static final int btn_white_round_corners_pressed = 0x5705001c;

        public static final int ic_action_close             = 0x5705001d;

        public static final int ic_dialog_close             = 0x5705001e;

        public static final int ic_kdwd_arrow_right         = 0x5705001f;

        public static final int ic_kdwd_bt_gray             = 0x57050020;

        public static final int ic_kdwd_checkbox_bg1        = 0x57050021;

        public static final int ic_kdwd_checkbox_ios_bg     = 0x57050022;

        public static final int ic_kdwd_ios_switch_off      = 0x57050023;

        public static final int ic_kdwd_ios_switch_on       = 0x57050024;

        public static final int ic_kdwd_red                 = 0x57050025;

        public static final int ic_kdwd_small_checkbox_selected = 0x57050026;

        public static final int ic_kdwd_small_checkbox_unselected = 0x57050027;

        public static final int ic_kdwd_wd_button_1         = 0x57050028;

        public static final int ic_kdwd_wd_button_2         = 0x57050029;

        public static final int ic_kdwd_wd_button_3         = 0x5705002a;

        public static final int ic_kdwd_wd_button_4         = 0x5705002b;

        public static final int ic_kdwd_wd_button_5         = 0x5705002c;

        public static final int ic_kdwd_wd_button_6         = 0x5705002d;

        public static final int wd_scrollbar_vertical       = 0x57050066;

        private drawable(){}
    }

    public static final class string
    {
        public static final int BASE_COPY_DATA_FAIL         = 0x57080000;

        public static final int BASE_COPY_LINK_SUCCESS      = 0x57080001;

        public static final int WDSTR_COM_CANCEL            = 0x57080002;

        public static final int WDSTR_COM_CLOSE             = 0x57080003;

        public static final int WDSTR_COM_CONFIRM           = 0x57080004;

        public static final int WDSTR_COM_CONFIRM2          = 0x57080005;

        public static final int WDSTR_COM_COPY              = 0x57080006;

        public static final int WDSTR_COM_COPY_LINK         = 0x57080007;

        public static final int WDSTR_COM_CURRENCY_SYMBOL   = 0x57080008;

        public static final int WDSTR_COM_DEL               = 0x57080009;

        public static final int WDSTR_COM_DONE              = 0x5708000a;

        public static final int WDSTR_COM_IGNORE            = 0x5708000b;

        public static final int WDSTR_COM_IM                = 0x5708000c;

        public static final int WDSTR_COM_IMAGE             = 0x5708000d;

        public static final int WDSTR_COM_IMAGE_SAVE        = 0x5708000e;

        public static final int WDSTR_COM_LOADING           = 0x5708000f;

        public static final int WDSTR_COM_NEXT              = 0x57080010;

        public static final int WDSTR_COM_NOTIP             = 0x57080011;

        public static final int WDSTR_COM_NOTIP_NEXT        = 0x57080012;

        public static final int WDSTR_COM_OK                = 0x57080013;

        public static final int WDSTR_COM_OTHER             = 0x57080014;

        public static final int WDSTR_COM_PLEASE_WAITING    = 0x57080015;

        public static final int WDSTR_COM_PREVIEW           = 0x57080016;

        public static final int WDSTR_COM_QQ_FRIEND         = 0x57080017;

        public static final int WDSTR_COM_QUIT              = 0x57080018;

        public static final int WDSTR_COM_QZONE             = 0x57080019;

        public static final int WDSTR_COM_RELOGIN           = 0x5708001a;

        public static final int WDSTR_COM_REMEMBER          = 0x5708001b;

        public static final int WDSTR_COM_RETRY             = 0x5708001c;

        public static final int WDSTR_COM_SEND              = 0x5708001d;

        public static final int WDSTR_COM_SHARE             = 0x5708001e;

        public static final int WDSTR_COM_SHARE_TIP         = 0x5708001f;

        public static final int WDSTR_COM_SHARE_TITLE       = 0x57080020;

        public static final int WDSTR_COM_SHEAR_CONTENT_ALL_ILLEAGLE = 0x57080021;

        public static final int WDSTR_COM_SMS               = 0x57080022;

        public static final int WDSTR_COM_SMS_SHARE         = 0x57080023;

        public static final int WDSTR_COM_TEMPNO            = 0x57080024;

        public static final int WDSTR_COM_TO_WE_CHAT        = 0x57080025;

        public static final int WDSTR_COM_UPDATE            = 0x57080026;

        public static final int WDSTR_COM_UPLOADING_IMG     = 0x57080027;

        public static final int WDSTR_COM_WEIBO             = 0x57080028;

        public static final int WDSTR_COM_QUALATOR           = 0x57080029;

        public static final int WDSTR_COM_WEIXIN            = 0x5708002a;

        public static final int WDSTR_COM_WEIXIN_L          = 0x5708002b;

        public static final int WDSTR_COM_WEIXIN_P          = 0x5708002c;

        public static final int WDSTR_COM_WEIXIN_P_L        = 0x5708002d;

        public static final int WDSTR_CUSTOMER_ADD_TAG_TIP  = 0x5708002e;

        public static final int WDSTR_CUSTOMER_ADD_TAG_TIP1 = 0x5708002f;

        public static final int WDSTR_CUSTOMER_ADD_TAG_TITLE = 0x57080030;

        public static final int WDSTR_CUSTOMER_EDIT_TAG_TITLE = 0x57080031;

        public static final int WDSTR_CUSTOMER_MY_TAG       = 0x57080032;

        public static final int WDSTR_CUSTOMER_OPRATE_ADD_TAG = 0x57080033;

        public static final int WDSTR_CUSTOMER_SYSTEM_TAG   = 0x57080034;

        public static final int WDSTR_CUSTOMER_TAG_TOO_LONG = 0x57080035;

        public static final int WDSTR_CUSTOMER_TAG_TOO_MUCH = 0x57080036;

        public static final int WDSTR_DISTRIBUTOR_TITLE     = 0x57080037;

        public static final int WDSTR_DOWNLOAD_PIC_FAIL     = 0x57080038;

        public static final int WDSTR_ERROR_BAD_URL_DESCRIPTION = 0x57080039;

        public static final int WDSTR_ERROR_BAD_URL_TITLE   = 0x5708003a;

        public static final int WDSTR_ERROR_LOAD_IMAGE_FAIL = 0x5708003b;

        public static final int WDSTR_ERROR_NET_FAIL        = 0x5708003c;

        public static final int WDSTR_ERROR_NET_FAIL_DESCRIPTION = 0x5708003d;

        public static final int WDSTR_ERROR_NET_FAIL_TITLE  = 0x5708003e;

        public static final int WDSTR_ERROR_RETRY_LOAD      = 0x5708003f;

        public static final int WDSTR_ERROR_SHARE_PARAM_ERROR = 0x57080040;

        public static final int WDSTR_MYSHOP_ALL_PICTURE_TEXT = 0x57080041;

        public static final int WDSTR_MYSHOP_BROWSE_IMAGE_TITLE = 0x57080042;

        public static final int WDSTR_MYSHOP_DELETE_TAG_DESC = 0x57080043;

        public static final int WDSTR_MYSHOP_DELETE_TAG_TITLE = 0x57080044;

        public static final int WDSTR_MYSHOP_GOODS_PIC      = 0x57080045;

        public static final int WDSTR_MYSHOP_SELECTED_NUMS  = 0x57080046;

        public static final int WDSTR_MYSHOP_SELECT_NE_PICTURE = 0x57080047;

        public static final int WDSTR_NOFOUND_WECHAT        = 0x57080048;

        public static final int WDSTR_SETTING_TAOBAO_MOVING = 0x57080049;

        public static final int WDSTR_WARN_ARRANGE_MEMORY   = 0x5708004a;

        public static final int WDSTR_WARN_BARCODE_GOODS_REPLACE = 0x5708004b;

        public static final int WDSTR_WARN_BAR_CODE_NUM     = 0x5708004c;

        public static final int WDSTR_WARN_CAMERA_EXCEPTION = 0x5708004d;

        public static final int WDSTR_WARN_CLIPBOARD_FAIL   = 0x5708004e;

        public static final int WDSTR_WARN_CLIPBOARD_SUCCESS = 0x5708004f;

        public static final int WDSTR_WARN_DOWNING          = 0x57080050;

        public static final int WDSTR_WARN_EQUIPMENT_CANNOT_EMAIL = 0x57080051;

        public static final int WDSTR_WARN_EQUIPMENT_CANNOT_SMS = 0x57080052;

        public static final int WDSTR_WARN_EQUIPMENT_CANNOT_TEL = 0x57080053;

        public static final int WDSTR_WARN_GPS_LICENSE      = 0x57080054;

        public static final int WDSTR_WARN_HAVE_ERROR_PIC   = 0x57080055;

        public static final int WDSTR_WARN_IMAGE_SAVE_FAILED = 0x57080056;

        public static final int WDSTR_WARN_IM_BE_KICK       = 0x57080057;

        public static final int WDSTR_WARN_LOGOUT           = 0x57080058;

        public static final int WDSTR_WARN_NO_CAMERA        = 0x57080059;

        public static final int WDSTR_WARN_NO_FIND_GOODS    = 0x5708005a;

        public static final int WDSTR_WARN_NO_SDCARD        = 0x5708005b;

        public static final int WDSTR_WARN_SELECT_PHOTO_NUM = 0x5708005c;

        public static final int WDSTR_WARN_SELECT_PIC_FAIL  = 0x5708005d;

        public static final int WDSTR_WARN_SHARE_FAIL       = 0x5708005e;

        public static final int WDSTR_WARN_SHARE_FAILED     = 0x5708005f;

        public static final int WDSTR_WARN_SHARE_LOAD_IMAGE_FAIL = 0x57080060;

        public static final int WDSTR_WARN_SHARE_OUT_MEMORY = 0x57080061;

        public static final int WDSTR_WARN_SHARE_SUCCESS    = 0x57080062;

        public static final int WDSTR_WARN_TAKE_CARE        = 0x57080063;

        public static final int WDSTR_WARN_UPDATE_FAIL      = 0x57080064;

        public static final int WDSTR_WARN_UPDATE_MSG       = 0x57080065;

        public static final int WDSTR_WARN_UPDATE_TITLE     = 0x57080066;

        public static final int WDSTR_WARN_UPDATING         = 0x57080067;

        public static final int WDSTR_WARN_WEIBO_NO_INSTALLED = 0x57080068;

        public static final int WDSTR_WARN_WEIXIN_SHARE_FAIL = 0x57080069;

        public static final int WDSTR_WARN_WEIXIN_VERSION_TOO_LOW = 0x5708006a;

        public static final int app_com_continue            = 0x5708006b;

        public static final int app_com_continue_visit      = 0x5708006c;

        public static final int app_com_cover_setting       = 0x5708006d;

        public static final int app_com_load_card_failed    = 0x5708006e;

        public static final int app_com_refresh             = 0x5708006f;

        public static final int app_com_save_image_failed   = 0x57080070;

        public static final int app_com_save_image_succeed  = 0x57080071;

        public static final int app_name                    = 0x57080072;

        public static final int app_warn_extern_url_visit   = 0x57080073;

        public static final int base_sort_dialog_letter     = 0x57080074;

        public static final int base_webview_reprint        = 0x57080075;

        public static final int base_webview_share          = 0x57080076;

        public static final int crm_im_anonymous_hint       = 0x57080077;

        public static final int crm_im_faild_hint           = 0x57080078;

        public static final int flurry_020329               = 0x5708008a;

        public static final int flurry_020330               = 0x5708008b;

        public static final int flurry_020838               = 0x5708008c;

        public static final int flurry_020839               = 0x5708008d;

        public static final int flurry_020845               = 0x5708008e;

        public static final int flurry_023213               = 0x5708009b;

        public static final int flurry_023214               = 0x5708009c;

        public static final int flurry_023215               = 0x5708009d;

        public static final int flurry_050509               = 0x5708009e;

        public static final int flurry_050510               = 0x5708009f;

        public static final int flurry_050510_MY_TAG        = 0x570800a0;

        public static final int flurry_050510_NEW_ADD       = 0x570800a1;

        public static final int flurry_050510_SYS_TAG       = 0x570800a2;

        public static final int flurry_050511               = 0x570800a3;

        public static final int flurry_090700               = 0x570800a4;

        public static final int flurry_090800               = 0x570800a5;

        public static final int flurry_090801               = 0x570800a6;

        public static final int flurry_090802               = 0x570800a7;

        public static final int flurry_130400               = 0x570800ad;

        public static final int flurry_170000               = 0x570800ae;

        public static final int flurry_190001               = 0x570800af;

        public static final int flurry_201000               = 0x570800b0;

        public static final int flurry_201001               = 0x570800b1;

        public static final int flurry_201002               = 0x570800b2;

        public static final int flurry_201003               = 0x570800b3;

        public static final int flurry_300006               = 0x570800b4;

        public static final int flurry_300007               = 0x570800b5;

        public static final int flurry_300008               = 0x570800b6;

        public static final int flurry_400205               = 0x570800b7;

        public static final int flurry_900005               = 0x570800b8;

        public static final int icf_add01                   = 0x570800b9;

        public static final int icf_back01                  = 0x570800ba;

        public static final int icf_bianji_fenlei01         = 0x570800bb;

        public static final int icf_biji01                  = 0x570800bc;

        public static final int icf_delete01                = 0x570800bd;

        public static final int icf_failed01                = 0x570800be;

        public static final int icf_go01                    = 0x570800bf;

        public static final int icf_huodong01               = 0x570800c0;

        public static final int icf_jiandiao01              = 0x570800c1;

        public static final int icf_link01                  = 0x570800c2;

        public static final int icf_load01                  = 0x570800c3;

        public static final int icf_move01                  = 0x570800c4;

        public static final int icf_notice01                = 0x570800c5;

        public static final int icf_piliang01              = 0x570800c6;

        public static final int icf_qr01                    = 0x570800c7;

        public static final int icf_search01                = 0x570800c8;

        public static final int icf_shangjia01              = 0x570800c9;

        public static final int icf_share01                 = 0x570800ca;

        public static final int icf_share_android           = 0x570800cb;

        public static final int icf_success01               = 0x570800cc;

        public static final int icf_transport01             = 0x570800cd;

        public static final int icf_tuiguang01              = 0x570800ce;

        public static final int icf_tuiguang_01             = 0x570800cf;

        public static final int icf_view01                  = 0x570800d0;

        public static final int icf_wechat01               = 0x570800d1;

        public static final int icf_write01                 = 0x570800d2;

        public static final int icf_xiaochengxu             = 0x570800d3;

        public static final int icf_zhuangxiu01             = 0x570800d4;

        public static final int list_footer_more_text       = 0x570800d5;

        public static final int sm_myshop_edit_address_tip  = 0x5708012b;

        public static final int sm_myshop_goods_preview     = 0x5708012c;

        public static final int sm_warn_no_found_weixin     = 0x5708012d;

        public static final int warn_cancel_edit            = 0x5708012e;

        public static final int warn_pay_status_unknown     = 0x5708012f;

        private string(){}
    }

    public static final class style
    {
        public static final int WDTheme_Widget_Button_Accent = 0x57090000;
        public static final int WDTheme_Widget_Button_White = 0x57090001;
        public static final int WDTheme_Widget_Button_White_Border_Accent = 0x57090002;
        public static final int WDTheme_Widget_Button_White_Border_Gray = 0x57090003;

        private style(){}
    }
}
