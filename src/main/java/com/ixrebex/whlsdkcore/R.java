package com.ixrebex.whlsdkcore;

public final class R {

    public static final class anim {
        public static final int alpha_in = 2130837516;
        public static final int alpha_out = 2130837517;
        public static final int dialog_enter = 2130771999;
        public static final int dialog_enter_anim = 2130772000;
        public static final int dialog_exit = 2130772001;
        public static final int dialog_exit_anim = 2130772002;

        private anim() {
        }
    }

    public static final class color {
        public static final int SDK_BLACK_COLOR = 2131034112;
        public static final int SDK_COLOR = 2131034113;
        public static final int SDK_LINE_COLOR = 2131034114;
        public static final int SDK_READ_COLOR = 2131034115;
        public static final int SDK_YELLOW_COLOR = 2131034116;
        public static final int black = 2131034150;
        public static final int color_00D4BD = 2131034166;
        public static final int color_393B40 = 2131034167;
        public static final int color_D9B34C = 2131034168;
        public static final int color_F8E9E8 = 2131034169;
        public static final int lightgray = 2131034218;
        public static final int purple_200 = 2131034750;
        public static final int purple_500 = 2131034751;
        public static final int purple_700 = 2131034752;
        public static final int teal_200 = 2131034765;
        public static final int teal_700 = 2131034766;
        public static final int white = 2131034769;

        private color() {
        }
    }

    public static final class dimen {
        public static final int common_margin = 2131099734;
        public static final int dp_10 = 2131099793;
        public static final int dp_15 = 2131099795;
        public static final int dp_250 = 2131099797;
        public static final int dp_5 = 2131099801;
        public static final int dp_500 = 2131099802;
        public static final int dp_m_30 = 2131099803;
        public static final int dp_m_60 = 2131099804;
        public static final int sp_15 = 2131100360;
        public static final int sp_6 = 2131100361;
        public static final int sp_7 = 2131100362;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int anim_run_load = 2131165305;
        public static final int button_bg_black = 2131165328;
        public static final int button_forgot_back = 2131165329;
        public static final int button_forgot_sure = 2131165330;
        public static final int ic_ios_loading = 2131165339;
        public static final int ic_launcher_background = 2131165341;
        public static final int ic_launcher_foreground = 2131165342;
        public static final int selector_dialog_hint = 2131165442;
        public static final int selector_dialog_hint_left = 2131165443;
        public static final int selector_dialog_hint_right = 2131165444;
        public static final int shape = 2131165445;
        public static final int shape_base_bg = 2131165446;
        public static final int shape_black = 2131165447;
        public static final int shape_black_color = 2131165448;
        public static final int shape_loading_bg = 2131165449;
        public static final int solidshape = 2131165450;
        public static final int pay_item_normal = 2131165431;
        public static final int pay_item_selected = 2131165432;
        public static final int pop_window_shape = 2131165436;
        public static final int sdk_bg_black = 2131165438;
        public static final int sdk_logo = 2131165440;

        private drawable() {
        }
    }

    public static final class id {
        public static final int address_text = 2131230791;
        public static final int agreement = 2131230792;
        public static final int agreement_content = 2131230793;
        public static final int agreement_title_view = 2131230795;
        public static final int auth_button = 2131230813;
        public static final int auth_close_button = 2131230814;
        public static final int auth_hit_view = 2131230815;
        public static final int auth_icon_idCard_imageView = 2131230816;
        public static final int auth_icon_name_imageView = 2131230817;
        public static final int auth_idCard_text = 2131230818;
        public static final int auth_idCard_textView = 2131230819;
        public static final int auth_name_text = 2131230820;
        public static final int auth_name_textView = 2131230821;
        public static final int auth_title_view = 2131230822;
        public static final int btn_ali_pay = 2131230856;
        public static final int btn_hint_dialog_cancle = 2131230857;
        public static final int btn_hint_dialog_confirm = 2131230858;
        public static final int btn_wx_pay = 2131230859;
        public static final int button_agree = 2131230861;
        public static final int button_login = 2131230862;
        public static final int button_login_layout = 2131230863;
        public static final int button_mobile_login = 2131230864;
        public static final int button_refuse = 2131230865;
        public static final int button_register_account = 2131230866;
        public static final int button_sender = 2131230867;
        public static final int code_login_view = 2131230889;
        public static final int confirmation_agree_button = 2131230893;
        public static final int confirmation_agreement = 2131230894;
        public static final int confirmation_disagree_button = 2131230895;
        public static final int confirmation_title = 2131230896;
        public static final int custom_button_back = 2131230910;
        public static final int custom_button_jump_wx = 2131230911;
        public static final int custom_icon = 2131230912;
        public static final int custom_logo_image = 2131230913;
        public static final int custom_top_view = 2131230914;
        public static final int first = 2131230965;
        public static final int fl_main_container = 2131230972;
        public static final int forget_mobile_number = 2131230976;
        public static final int forget_new_password = 2131230977;
        public static final int forget_sure_password = 2131230978;
        public static final int forgot_back_button = 2131230979;
        public static final int forgot_button_sender = 2131230980;
        public static final int forgot_mobile_password_view = 2131230981;
        public static final int forgot_mobile_view = 2131230982;
        public static final int forgot_sure_button = 2131230983;
        public static final int forgot_sure_password_view = 2131230984;
        public static final int ico_img = 2131231002;
        public static final int layout_agreement = 2131231021;
        public static final int line_view = 2131231027;
        public static final int loading_text = 2131231031;
        public static final int loginView = 2131231032;
        public static final int login_button_show_pass = 2131231033;
        public static final int login_checkbox = 2131231034;
        public static final int login_code_bottom = 2131231035;
        public static final int login_forgot_button = 2131231036;
        public static final int login_password_bottom = 2131231037;
        public static final int login_problems_button = 2131231038;
        public static final int mobile_code_text = 2131231068;
        public static final int mobile_number_text = 2131231069;
        public static final int msd_cod_login_container = 2131231077;
        public static final int one_key_other_login_button = 2131231124;
        public static final int p_close_button = 2131231128;
        public static final int password_account_text = 2131231135;
        public static final int password_forget_button = 2131231136;
        public static final int password_login_button = 2131231137;
        public static final int password_login_container = 2131231138;
        public static final int password_login_view = 2131231139;
        public static final int password_pass_text = 2131231140;
        public static final int pay_close_button = 2131231144;
        public static final int pay_hint_text = 2131231145;
        public static final int pay_item_close_button = 2131231148;
        public static final int pay_item_content = 2131231149;
        public static final int pay_item_icon = 2131231150;
        public static final int pay_item_listView = 2131231151;
        public static final int pay_item_name = 2131231152;
        public static final int pay_item_selected_img = 2131231153;
        public static final int pay_item_title = 2131231154;
        public static final int pay_money_number_textView = 2131231155;
        public static final int pay_title_view = 2131231157;
        public static final int phone_number = 2131231161;
        public static final int progressBar = 2131231171;
        public static final int text_agreement = 2131231286;
        public static final int text_mobile = 2131231290;
        public static final int text_pass = 2131231291;
        public static final int text_sender_msg = 2131231292;
        public static final int text_sure_pass = 2131231293;
        public static final int toggle_view = 2131231307;
        public static final int top_text_view = 2131231310;
        public static final int tv_hint_dialog_content = 2131231320;
        public static final int tv_hint_dialog_title = 2131231321;
        public static final int tv_single = 2131231322;
        public static final int vs_double_button = 2131231337;
        public static final int vs_single_button = 2131231338;
        public static final int web_title = 2131231339;
        public static final int web_top_back_button = 2131231340;
        public static final int web_top_layout = 2131231341;
        public static final int web_view = 2131231342;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_present_controller = 2131427359;
        public static final int activity_web_controller = 2131427362;
        public static final int activity_whlpayment_web_controller = 2131427363;
        public static final int ali_one_key_login = 2131427364;
        public static final int fragment_activity_loading = 2131427384;
        public static final int fragment_agreement = 2131427385;
        public static final int fragment_authentication = 2131427386;
        public static final int fragment_confirmation = 2131427387;
        public static final int fragment_customer = 2131427388;
        public static final int fragment_forgot_password = 2131427389;
        public static final int fragment_hint_dialog = 2131427390;
        public static final int fragment_loading = 2131427396;
        public static final int fragment_login = 2131427397;
        public static final int fragment_password_login = 2131427398;
        public static final int fragment_pay = 2131427399;
        public static final int fragment_pay_item = 2131427400;
        public static final int fragment_pay_list_item = 2131427401;
        public static final int item_dialog_hint = 2131427402;
        public static final int item_dialog_single_hint = 2131427403;
        public static final int msg_code_login = 2131427423;
        public static final int password_login = 2131427462;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int alipay = 2131558400;
        public static final int ask_auth_name = 2131558401;
        public static final int forgot_back = 2131558402;
        public static final int forgot_sure = 2131558403;
        public static final int ic_launcher = 2131558404;
        public static final int ic_launcher_round = 2131558405;
        public static final int pay_nor_bg = 2131558407;
        public static final int pay_sel_bg = 2131558408;
        public static final int payselected = 2131558409;
        public static final int sdk_agreement_normal = 2131558410;
        public static final int sdk_agreement_sel = 2131558411;
        public static final int sdk_ali_pay = 2131558412;
        public static final int sdk_auth_idcard = 2131558413;
        public static final int sdk_back = 2131558414;
        public static final int sdk_bg_black = 2131558415;
        public static final int sdk_close_btn = 2131558416;
        public static final int sdk_custom = 2131558417;
        public static final int sdk_exchange = 2131558418;
        public static final int sdk_hidden_password = 2131558419;
        public static final int sdk_levitated_sphere = 2131558420;
        public static final int sdk_logo = 2131558421;
        public static final int sdk_me = 2131558422;
        public static final int sdk_msg = 2131558423;
        public static final int sdk_package = 2131558424;
        public static final int sdk_password = 2131558425;
        public static final int sdk_pop_bg = 2131558426;
        public static final int sdk_show_pas = 2131558427;
        public static final int sdk_web_back = 2131558428;
        public static final int sdk_wx_pay = 2131558429;
        public static final int ui_01 = 2131558430;
        public static final int wxpay = 2131558431;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689500;
        public static final int hello_blank_fragment = 2131689519;

        private string() {
        }
    }

    public static final class style {
        public static final int Animation = 2131755010;
        public static final int Theme_SDKDemo = 2131755625;
        public static final int TransparentTheme = 2131755739;
        public static final int dialogStyle = 2131756117;
        public static final int noTitle = 2131756118;
        public static final int webNoTitle = 2131756119;
        public static final int wx_no_normal_splash = 2131756120;
        public static final int wx_no_windowIsFloating_splash = 2131756121;

        private style() {
        }
    }

    private R() {
    }
}
