package com.jaldarex.masterApp;

/**
 * 自动生成文件，不得修改
 */
public final class R {
    public static final class anim {
        public static final int loading_anim=0x7f040000;
        public static final int reverse_anim=0x7f040001;
        public static final int reverse_anim2=0x7f040002;
        public static final int rotating=0x7f040003;
    }
    public static final class attr {
        public static final int behindOffset=0x7f010003;
        public static final int behindScrollScale=0x7f010005;
        public static final int behindWidth=0x7f010004;
        public static final int fadeDegree=0x7f01000b;
        public static final int fadeEnabled=0x7f01000a;
        public static final int mode=0x7f010000;
        public static final int selectorDrawable=0x7f01000d;
        public static final int selectorEnabled=0x7f01000c;
        public static final int shadowDrawable=0x7f010008;
        public static final int shadowWidth=0x7f010009;
        public static final int touchModeAbove=0x7f010006;
        public static final int touchModeBehind=0x7f010007;
        public static final int viewAbove=0x7f010001;
        public static final int viewBehind=0x7f010002;
    }
    public static final class color {
        public static final int assist_color=0x7f070004;
        public static final int assist_color_five=0x7f07000a;
        public static final int assist_color_four=0x7f070009;
        public static final int assist_color_isselected=0x7f070007;
        public static final int assist_color_one=0x7f070005;
        public static final int assist_color_threa=0x7f070008;
        public static final int assist_color_tow=0x7f070006;
        public static final int black=0x7f07001a;
        public static final int common_orange_color=0x7f07000d;
        public static final int driver_color=0x7f070012;
        public static final int edittext_space_line_color=0x7f070001;
        public static final int fragmentfive_header_bottom_layout_color=0x7f07000b;
        public static final int grideview_text_color=0x7f070016;
        public static final int main_color=0x7f070002;
        public static final int main_color_press=0x7f070003;
        public static final int module_cut_color=0x7f07000e;
        public static final int press=0x7f07001b;
        public static final int reserve_color=0x7f070015;
        public static final int restaurant_bottom_layout_color=0x7f070017;
        public static final int restaurant_bottom_main_color=0x7f070018;
        public static final int space_line_color=0x7f070000;
        public static final int suppermarket_color=0x7f070013;
        public static final int table_line_color=0x7f07000f;
        public static final int takeway_color=0x7f070014;
        public static final int text_999_color=0x7f07000c;
        public static final int transparent=0x7f070019;
        public static final int transparent_color=0x7f070011;
        public static final int white_color=0x7f070010;
    }
    public static final class dimen {
        public static final int action_bar_height=0x7f080015;
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
        public static final int ataver=0x7f08001a;
        public static final int ataver_margin=0x7f08001b;
        public static final int bottom_tab_padding_drawable=0x7f080013;
        public static final int bottom_tab_padding_up=0x7f080014;
        public static final int commen_cancel_button_width=0x7f080006;
        public static final int commen_space=0x7f080002;
        public static final int common_button_height=0x7f080003;
        public static final int common_space=0x7f080004;
        public static final int common_space_10=0x7f080005;
        public static final int font_size_10=0x7f080007;
        public static final int font_size_11=0x7f080008;
        public static final int font_size_12=0x7f080009;
        public static final int font_size_13=0x7f08000a;
        public static final int font_size_14=0x7f08000b;
        public static final int font_size_15=0x7f08000c;
        public static final int font_size_16=0x7f08000d;
        public static final int font_size_17=0x7f08000e;
        public static final int font_size_18=0x7f08000f;
        public static final int font_size_20=0x7f080010;
        public static final int font_size_23=0x7f080011;
        public static final int font_size_25=0x7f080012;
        public static final int jianju=0x7f08001d;
        public static final int search_edittext_margin_top_bottom=0x7f080016;
        public static final int shadow_width=0x7f080017;
        public static final int slidingmenu_offset=0x7f080018;
        public static final int space=0x7f08001c;
        public static final int topbar_height=0x7f080019;
        public static final int tv_space=0x7f08001e;
    }
    public static final class drawable {
        public static final int all_order_imageview=0x7f020000;
        public static final int arrow=0x7f020001;
        public static final int back=0x7f020002;
        public static final int bt_selector=0x7f020003;
        public static final int button_gray_bg=0x7f020004;
        public static final int button_red_bg=0x7f020005;
        public static final int circlefillet=0x7f020006;
        public static final int coder_imageview=0x7f020007;
        public static final int common_icon_arrow=0x7f020008;
        public static final int common_ui_bg=0x7f020009;
        public static final int content_discard=0x7f02000a;
        public static final int default_product=0x7f02000b;
        public static final int dzq=0x7f02000c;
        public static final int feedback_backgroud=0x7f02000d;
        public static final int filesearch=0x7f02000e;
        public static final int fillet=0x7f02000f;
        public static final int good_image_background=0x7f020010;
        public static final int header_icon=0x7f020011;
        public static final int home_item_left_imageview=0x7f020012;
        public static final int icon_heat_white=0x7f020013;
        public static final int icon_jaldarex=0x7f020014;
        public static final int islogin_selected=0x7f020015;
        public static final int jpush_ic_richpush_actionbar_back=0x7f020016;
        public static final int jpush_ic_richpush_actionbar_divider=0x7f020017;
        public static final int jpush_richpush_btn_selector=0x7f020018;
        public static final int jpush_richpush_progressbar=0x7f020019;
        public static final int list_divider=0x7f02001a;
        public static final int loading_01=0x7f02001b;
        public static final int loading_02=0x7f02001c;
        public static final int loading_03=0x7f02001d;
        public static final int loading_04=0x7f02001e;
        public static final int loading_05=0x7f02001f;
        public static final int loading_06=0x7f020020;
        public static final int loading_07=0x7f020021;
        public static final int loading_08=0x7f020022;
        public static final int loading_09=0x7f020023;
        public static final int loading_10=0x7f020024;
        public static final int loading_11=0x7f020025;
        public static final int loading_12=0x7f020026;
        public static final int login_password=0x7f020027;
        public static final int login_phone_number=0x7f020028;
        public static final int my_bottom_radiobutton=0x7f020029;
        public static final int my_bottom_radiobutton_selected=0x7f02002a;
        public static final int my_message_imageview=0x7f02002b;
        public static final int order_imageview=0x7f02002c;
        public static final int phone_imageview=0x7f02002d;
        public static final int point=0x7f02002e;
        public static final int position_black=0x7f02002f;
        public static final int progressbar_style=0x7f020030;
        public static final int pull_icon_big=0x7f020031;
        public static final int qq_imagview=0x7f020032;
        public static final int red_point=0x7f020033;
        public static final int refresh_failed=0x7f020034;
        public static final int refresh_succeed=0x7f020035;
        public static final int refreshing=0x7f020036;
        public static final int relativelayout_backgound=0x7f020037;
        public static final int search_imageview=0x7f020038;
        public static final int search_imageview_right=0x7f020039;
        public static final int search_textview_background=0x7f02003a;
        public static final int shadow=0x7f02003b;
        public static final int shape_white_conner_2_bg=0x7f02003c;
        public static final int tableline=0x7f02003d;
        public static final int time_imageview=0x7f02003e;
        public static final int wx_pay=0x7f02003f;
    }
    public static final class id {
        public static final int Btn_pp=0x7f0600b1;
        public static final int GroupManList=0x7f060055;
        public static final int HistoryOrder=0x7f06004c;
        public static final int HistoryOrderMoney=0x7f06004d;
        public static final int LastTime=0x7f06007a;
        public static final int ManName=0x7f060079;
        public static final int MerchantName=0x7f06002d;
        public static final int MonthOrder=0x7f06004a;
        public static final int MonthOrderMoney=0x7f06004b;
        public static final int RelativeLayout1=0x7f060065;
        public static final int TodayOrderMoney=0x7f060049;
        public static final int about_us=0x7f060007;
        public static final int action_title_bar=0x7f060006;
        public static final int actionbarLayoutId=0x7f06006e;
        public static final int bbgx=0x7f06008d;
        public static final int biaoshi=0x7f0600b6;
        public static final int btn_arriveok=0x7f0600a3;
        public static final int btn_detal_cancleorder=0x7f0600b0;
        public static final int btn_detal_phone=0x7f0600af;
        public static final int btn_orderrefundpay=0x7f0600a2;
        public static final int btn_phone=0x7f0600a1;
        public static final int button1=0x7f060078;
        public static final int button_cacel=0x7f060092;
        public static final int button_esc=0x7f060075;
        public static final int button_islogin=0x7f060088;
        public static final int button_kill=0x7f060077;
        public static final int button_message=0x7f060093;
        public static final int button_order=0x7f0600b9;
        public static final int button_phone=0x7f0600b8;
        public static final int cancel_textview=0x7f06000b;
        public static final int cancel_tv=0x7f060062;
        public static final int carriage=0x7f060026;
        public static final int click_look=0x7f0600a5;
        public static final int consignee=0x7f060069;
        public static final int contact_address=0x7f06002b;
        public static final int contact_name=0x7f060028;
        public static final int contact_phone=0x7f06005e;
        public static final int contactmobile=0x7f06002a;
        public static final int container=0x7f060008;
        public static final int contanct_name=0x7f0600b5;
        public static final int contant=0x7f06005b;
        public static final int coupon=0x7f060058;
        public static final int coupons_money=0x7f0600a7;
        public static final int crowllview=0x7f060056;
        public static final int current_count=0x7f06000d;
        public static final int date=0x7f06001a;
        public static final int ddtj=0x7f060091;
        public static final int default_favorable=0x7f0600a0;
        public static final int detail_address=0x7f0600ac;
        public static final int detail_name=0x7f0600aa;
        public static final int detail_phone=0x7f0600ab;
        public static final int detail_remark=0x7f0600ad;
        public static final int detail_remarks=0x7f0600b7;
        public static final int discount=0x7f060033;
        public static final int end_time=0x7f06001c;
        public static final int ensure_button=0x7f060019;
        public static final int feedback_eidt=0x7f06000c;
        public static final int find_password=0x7f060053;
        public static final int findback_user_name_edittext=0x7f060010;
        public static final int fragmentfour_subone_item_distence_textview=0x7f0600c4;
        public static final int fragmentfour_subone_item_imageview=0x7f060066;
        public static final int fragmentfour_subone_item_price_textview=0x7f0600c5;
        public static final int fragmentfour_subone_item_title_textview=0x7f060067;
        public static final int frome_photo_textview=0x7f06000a;
        public static final int fullWebView=0x7f060074;
        public static final int fullscreen=0x7f060003;
        public static final int gywm=0x7f06008c;
        public static final int head_view=0x7f0600bd;
        public static final int ig1=0x7f060034;
        public static final int ig2=0x7f060037;
        public static final int ig3=0x7f06003a;
        public static final int ig4=0x7f06003d;
        public static final int ig5=0x7f060040;
        public static final int ig6=0x7f060042;
        public static final int ig7=0x7f060045;
        public static final int ig8=0x7f0600ae;
        public static final int imageView=0x7f06007b;
        public static final int imgRichpushBtnBack=0x7f060070;
        public static final int imgView=0x7f060071;
        public static final int img_phone=0x7f060083;
        public static final int img_phone1=0x7f06002f;
        public static final int img_phone2=0x7f060031;
        public static final int imgtime=0x7f060084;
        public static final int iv1=0x7f060057;
        public static final int layout_edittext_phone=0x7f06000f;
        public static final int layout_main_all=0x7f06009d;
        public static final int left=0x7f060000;
        public static final int line_more=0x7f0600a4;
        public static final int list=0x7f060025;
        public static final int list_display_view_container=0x7f0600b3;
        public static final int listview=0x7f060054;
        public static final int listview_title=0x7f060021;
        public static final int ll1=0x7f060032;
        public static final int ll2=0x7f060035;
        public static final int ll3=0x7f060038;
        public static final int ll4=0x7f06003b;
        public static final int ll5=0x7f06003e;
        public static final int ll6=0x7f060041;
        public static final int ll7=0x7f060043;
        public static final int ll8=0x7f060046;
        public static final int loading_icon=0x7f06009b;
        public static final int loadstate_tv=0x7f06009c;
        public static final int login_button=0x7f060052;
        public static final int look_details=0x7f06005c;
        public static final int ls=0x7f060020;
        public static final int margin=0x7f060002;
        public static final int marster_icon=0x7f06009e;
        public static final int master_title=0x7f06009f;
        public static final int menu_view=0x7f0600a6;
        public static final int merchant_name=0x7f060082;
        public static final int message=0x7f060060;
        public static final int missed_layout=0x7f06007e;
        public static final int moment_no=0x7f060063;
        public static final int money=0x7f060036;
        public static final int n_progress=0x7f0600bc;
        public static final int n_text=0x7f0600bb;
        public static final int n_title=0x7f0600ba;
        public static final int name=0x7f06005d;
        public static final int new_psw_edittext=0x7f060015;
        public static final int new_repsw_edittext=0x7f060017;
        public static final int nice_name=0x7f060087;
        public static final int none=0x7f060004;
        public static final int num=0x7f06007d;
        public static final int ok_time=0x7f060044;
        public static final int order_code=0x7f06001e;
        public static final int order_id=0x7f060080;
        public static final int order_id_hint=0x7f06007f;
        public static final int order_number=0x7f060024;
        public static final int ordercode=0x7f060039;
        public static final int pay=0x7f060023;
        public static final int pay_type=0x7f060081;
        public static final int paytype=0x7f06003c;
        public static final int phone=0x7f060029;
        public static final int phone_one=0x7f0600c6;
        public static final int phone_two=0x7f0600c7;
        public static final int point=0x7f06009a;
        public static final int popLayoutId=0x7f06006c;
        public static final int positive_tv=0x7f060061;
        public static final int price=0x7f06007c;
        public static final int pull_icon=0x7f0600c3;
        public static final int pushPrograssBar=0x7f060073;
        public static final int refreshView=0x7f06001f;
        public static final int refreshing_icon=0x7f0600bf;
        public static final int register_title_bar=0x7f06000e;
        public static final int remark=0x7f060047;
        public static final int remarks=0x7f06002c;
        public static final int result=0x7f06006b;
        public static final int right=0x7f060001;
        public static final int right_away=0x7f060064;
        public static final int right_content_textview=0x7f0600a8;
        public static final int rlRichpushTitleBar=0x7f06006f;
        public static final int selected_view=0x7f060005;
        public static final int serialnum=0x7f06003f;
        public static final int shouhuoren=0x7f060068;
        public static final int silding_photo=0x7f060086;
        public static final int slidingmenumain=0x7f0600c8;
        public static final int sms_code_edittext=0x7f060013;
        public static final int snd_Sms_Btn=0x7f060011;
        public static final int space_line=0x7f06004f;
        public static final int space_line1=0x7f060012;
        public static final int space_line2=0x7f060014;
        public static final int space_line3=0x7f060016;
        public static final int space_line4=0x7f060018;
        public static final int space_line_tow=0x7f060051;
        public static final int ss=0x7f06008b;
        public static final int start_time=0x7f06001b;
        public static final int state_iv=0x7f0600c2;
        public static final int state_tv=0x7f0600c1;
        public static final int state_tv_layout=0x7f0600c0;
        public static final int string=0x7f0600b4;
        public static final int take_pic_textview=0x7f060009;
        public static final int text=0x7f06001d;
        public static final int textView1=0x7f060076;
        public static final int textView_id=0x7f060022;
        public static final int text_paytype=0x7f060059;
        public static final int texttime=0x7f060085;
        public static final int textview_phone1=0x7f06002e;
        public static final int textview_phone2=0x7f060030;
        public static final int time=0x7f06006a;
        public static final int title_bar_left_imageview=0x7f060094;
        public static final int title_bar_left_menu=0x7f060095;
        public static final int title_bar_right_imageview=0x7f060098;
        public static final int title_bar_right_layout=0x7f060097;
        public static final int title_bar_right_textview=0x7f060099;
        public static final int title_bar_title_textview=0x7f060096;
        public static final int title_tv=0x7f06005f;
        public static final int today_number=0x7f060048;
        public static final int top=0x7f0600be;
        public static final int total=0x7f060027;
        public static final int total_money=0x7f06005a;
        public static final int tvRichpushTitle=0x7f060072;
        public static final int tv_fwdp=0x7f060089;
        public static final int tv_lsdd=0x7f06008a;
        public static final int tv_off_order_time=0x7f0600a9;
        public static final int up=0x7f0600b2;
        public static final int user_id=0x7f06004e;
        public static final int user_pswd=0x7f060050;
        public static final int version_icon=0x7f06008e;
        public static final int version_next=0x7f06008f;
        public static final int wvPopwin=0x7f06006d;
        public static final int yjfk=0x7f060090;
    }
    public static final class layout {
        public static final int activity_about_us=0x7f030000;
        public static final int activity_change_header_view=0x7f030001;
        public static final int activity_feedback=0x7f030002;
        public static final int activity_find_password=0x7f030003;
        public static final int activity_hostory=0x7f030004;
        public static final int activity_hostory_details=0x7f030005;
        public static final int activity_indent_details=0x7f030006;
        public static final int activity_indent_statistics=0x7f030007;
        public static final int activity_login=0x7f030008;
        public static final int activity_main=0x7f030009;
        public static final int activity_message=0x7f03000a;
        public static final int activity_missed_indent=0x7f03000b;
        public static final int activity_new_indent_item=0x7f03000c;
        public static final int activity_server_store=0x7f03000d;
        public static final int dialog_finish=0x7f03000e;
        public static final int framlayout_bottom=0x7f03000f;
        public static final int hostory_item=0x7f030010;
        public static final int jpush_popwin_layout=0x7f030011;
        public static final int jpush_webview_layout=0x7f030012;
        public static final int layout_dialog=0x7f030013;
        public static final int layout_item_message_listview=0x7f030014;
        public static final int layout_item_order_product=0x7f030015;
        public static final int layout_listview_title=0x7f030016;
        public static final int layout_menu=0x7f030017;
        public static final int layout_title_bar=0x7f030018;
        public static final int load_more=0x7f030019;
        public static final int main_list_item=0x7f03001a;
        public static final int message_item=0x7f03001b;
        public static final int missed_menu_item=0x7f03001c;
        public static final int notification_layout=0x7f03001d;
        public static final int refresh_head=0x7f03001e;
        public static final int serverstore_item=0x7f03001f;
        public static final int slidingmenumain=0x7f030020;
    }
    public static final class raw {
        public static final int cancel=0x7f050000;
        public static final int dididi=0x7f050001;
        public static final int notificationsound=0x7f050002;
        public static final int notificationsound_qiao=0x7f050003;
    }
    public static final class string {
        public static final int ALREADY_CLOSE=0x7f0a003a;
        public static final int ALREADY_OPEN=0x7f0a0039;
        public static final int CLOSE=0x7f0a0038;
        public static final int Change=0x7f0a000f;
        public static final int NO=0x7f0a000e;
        public static final int OK=0x7f0a0036;
        public static final int OPEN=0x7f0a0037;
        public static final int Succeed=0x7f0a0033;
        public static final int UP=0x7f0a000c;
        public static final int aboutus=0x7f0a002a;
        public static final int action_settings=0x7f0a0002;
        public static final int alreadynew=0x7f0a002d;
        public static final int app_name=0x7f0a0000;
        public static final int ask_time_cannot_before_created_time=0x7f0a0064;
        public static final int basic_action_1=0x7f0a0045;
        public static final int basic_action_2=0x7f0a0046;
        public static final int basic_del=0x7f0a0047;
        public static final int cancel=0x7f0a0032;
        public static final int chinese_number=0x7f0a001e;
        public static final int content=0x7f0a001c;
        public static final int detail_no=0x7f0a0034;
        public static final int end_time_cannot_before_start_time=0x7f0a0062;
        public static final int feedback=0x7f0a0035;
        public static final int feedback_cannot_be_null=0x7f0a005c;
        public static final int feedback_send_fail=0x7f0a005d;
        public static final int feedback_send_success=0x7f0a005e;
        public static final int find_passcode_success=0x7f0a0053;
        public static final int findback_password=0x7f0a0014;
        public static final int get_sms_code=0x7f0a0018;
        public static final int get_sms_verification_code=0x7f0a0055;
        public static final int havenew=0x7f0a002e;
        public static final int hello_world=0x7f0a0001;
        public static final int home_page=0x7f0a0016;
        public static final int hostory=0x7f0a0029;
        public static final int jaldarex_update_loading=0x7f0a0065;
        public static final int indentstatistics=0x7f0a0021;
        public static final int isQuit=0x7f0a002c;
        public static final int loading=0x7f0a000a;
        public static final int loading_pecent=0x7f0a0066;
        public static final int login=0x7f0a0015;
        public static final int login_name_cannot_be_null=0x7f0a0068;
        public static final int login_passcode_cannot_be_null=0x7f0a0069;
        public static final int logo=0x7f0a002b;
        public static final int lookdetaile=0x7f0a0023;
        public static final int message=0x7f0a0024;
        public static final int minutes_count_down=0x7f0a0067;
        public static final int missed_detail=0x7f0a0022;
        public static final int more=0x7f0a0009;
        public static final int new_detail=0x7f0a0020;
        public static final int noMore=0x7f0a000b;
        public static final int off_order_time=0x7f0a001d;
        public static final int open_persimmion_error=0x7f0a006f;
        public static final int order_alredy_send=0x7f0a0010;
        public static final int order_cacle_fail=0x7f0a0011;
        public static final int order_cacle_succeed=0x7f0a0012;
        public static final int passcode_cannot_be_null=0x7f0a0052;
        public static final int pay=0x7f0a003b;
        public static final int phone_cannot_be_null=0x7f0a004c;
        public static final int phone_number_is_illegal=0x7f0a004d;
        public static final int phone_number_is_uncorrect=0x7f0a006a;
        public static final int phone_result_value_1=0x7f0a0056;
        public static final int phone_result_value_2=0x7f0a0057;
        public static final int phone_result_value_3=0x7f0a0058;
        public static final int phone_result_value_4=0x7f0a0059;
        public static final int phone_result_value_5=0x7f0a005a;
        public static final int phone_result_value_6=0x7f0a005b;
        public static final int please_input_order_number=0x7f0a0063;
        public static final int please_select_end_time=0x7f0a0061;
        public static final int please_select_start_time=0x7f0a0060;
        public static final int pleaseupdate=0x7f0a0030;
        public static final int pull_to_refresh=0x7f0a0004;
        public static final int recevice_order_fail=0x7f0a006d;
        public static final int recevice_order_success=0x7f0a006c;
        public static final int refresh_fail=0x7f0a0008;
        public static final int refresh_succeed=0x7f0a0007;
        public static final int refreshing=0x7f0a0006;
        public static final int release_to_refresh=0x7f0a0005;
        public static final int sending_ongoing_text=0x7f0a005f;
        public static final int sendsucessfullly=0x7f0a006e;
        public static final int serverstore=0x7f0a0028;
        public static final int showdetail=0x7f0a000d;
        public static final int showup=0x7f0a0013;
        public static final int sms_code=0x7f0a0019;
        public static final int sms_verification_code_cannot_be_null=0x7f0a004f;
        public static final int sms_verification_code_length_mustbe_six=0x7f0a0050;
        public static final int str_green=0x7f0a0048;
        public static final int str_red=0x7f0a0049;
        public static final int str_sky_blue=0x7f0a004b;
        public static final int str_yellow=0x7f0a004a;
        public static final int sure=0x7f0a0017;
        public static final int the_passcode_length_must_be_in_6_2_16=0x7f0a004e;
        public static final int title_activity_about_us=0x7f0a003d;
        public static final int title_activity_change_header_view=0x7f0a0044;
        public static final int title_activity_feedback=0x7f0a003e;
        public static final int title_activity_find_password=0x7f0a0003;
        public static final int title_activity_hostory=0x7f0a003c;
        public static final int title_activity_indent_details=0x7f0a0042;
        public static final int title_activity_indent_statistics=0x7f0a0041;
        public static final int title_activity_main=0x7f0a001a;
        public static final int title_activity_message=0x7f0a0040;
        public static final int title_activity_missed_indent=0x7f0a003f;
        public static final int title_activity_new_indent=0x7f0a001f;
        public static final int title_activity_new_indent_detail=0x7f0a0043;
        public static final int title_activity_server_store=0x7f0a0027;
        public static final int title_activity_unmounted_menu=0x7f0a0025;
        public static final int today=0x7f0a006b;
        public static final int two_passcode_isnot_equal=0x7f0a0054;
        public static final int unmounted_detail=0x7f0a0026;
        public static final int user_name_cannot_be_null=0x7f0a0051;
        public static final int version_address_faild=0x7f0a002f;
        public static final int versionupdate=0x7f0a0031;
        public static final int youhuiquan=0x7f0a001b;
    }
    public static final class style {
        public static final int AppTheme=0x7f090001;
        public static final int ListView=0x7f090005;
        public static final int MyDialogStyle=0x7f090000;
        public static final int customDialogStyle=0x7f09000a;
        public static final int divide_line=0x7f090006;
        public static final int imgRightStyle=0x7f090009;
        public static final int menu_rl_style=0x7f090007;
        public static final int sliding_tv=0x7f090004;
        public static final int space_line=0x7f090002;
        public static final int space_line_view=0x7f090003;
        public static final int textLeftStyle=0x7f090008;
    }
    public static final class styleable {
        /** Attributes that can be used with a SlidingMenu.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #SlidingMenu_behindOffset com.jaldarex.masterApp:behindOffset}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_behindScrollScale com.jaldarex.masterApp:behindScrollScale}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_behindWidth com.jaldarex.masterApp:behindWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_fadeDegree com.jaldarex.masterApp:fadeDegree}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_fadeEnabled com.jaldarex.masterApp:fadeEnabled}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_mode com.jaldarex.masterApp:mode}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_selectorDrawable com.jaldarex.masterApp:selectorDrawable}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_selectorEnabled com.jaldarex.masterApp:selectorEnabled}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_shadowDrawable com.jaldarex.masterApp:shadowDrawable}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_shadowWidth com.jaldarex.masterApp:shadowWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_touchModeAbove com.jaldarex.masterApp:touchModeAbove}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_touchModeBehind com.jaldarex.masterApp:touchModeBehind}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_viewAbove com.jaldarex.masterApp:viewAbove}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_viewBehind com.jaldarex.masterApp:viewBehind}</code></td><td></td></tr>
           </table>
           @see #SlidingMenu_behindOffset
           @see #SlidingMenu_behindScrollScale
           @see #SlidingMenu_behindWidth
           @see #SlidingMenu_fadeDegree
           @see #SlidingMenu_fadeEnabled
           @see #SlidingMenu_mode
           @see #SlidingMenu_selectorDrawable
           @see #SlidingMenu_selectorEnabled
           @see #SlidingMenu_shadowDrawable
           @see #SlidingMenu_shadowWidth
           @see #SlidingMenu_touchModeAbove
           @see #SlidingMenu_touchModeBehind
           @see #SlidingMenu_viewAbove
           @see #SlidingMenu_viewBehind
         */
        public static final int[] SlidingMenu = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        /**
          <p>This symbol is the offset of the <code>{@link com.jaldarex.masterApp.R.attr#behindOffset}</code>
          attribute's value.
          @see #SlidingMenu
          @attr name com.jaldarex.masterApp:behindOffset
        */
        public static final int SlidingMenu_behindOffset = 3;
        /**
          <p>This symbol is the offset of the <code>{@link com.jaldarex.masterApp.R.attr#behindScrollScale}</code>
          attribute's value.
          @see #SlidingMenu
          @attr name com.jaldarex.masterApp:behindScrollScale
        */
        public static final int SlidingMenu_behindScrollScale = 5;
        /**
          <p>This symbol is the offset of the <code>{@link com.jaldarex.masterApp.R.attr#behindWidth}</code>
          attribute's value.
          @see #SlidingMenu
          @attr name com.jaldarex.masterApp:behindWidth
        */
        public static final int SlidingMenu_behindWidth = 4;
        /**
          <p>This symbol is the offset of the <code>{@link com.jaldarex.masterApp.R.attr#fadeDegree}</code>
          attribute's value.
          @see #SlidingMenu
          @attr name com.jaldarex.masterApp:fadeDegree
        */
        public static final int SlidingMenu_fadeDegree = 11;
        /**
          <p>This symbol is the offset of the <code>{@link com.jaldarex.masterApp.R.attr#fadeEnabled}</code>
          attribute's value.
          @see #SlidingMenu
          @attr name com.jaldarex.masterApp:fadeEnabled
        */
        public static final int SlidingMenu_fadeEnabled = 10;
        /**
          <p>This symbol is the offset of the <code>{@link com.jaldarex.masterApp.R.attr#mode}</code>
          attribute's value.
          @see #SlidingMenu
          @attr name com.jaldarex.masterApp:mode
        */
        public static final int SlidingMenu_mode = 0;
        /**
          <p>This symbol is the offset of the <code>{@link com.jaldarex.masterApp.R.attr#selectorDrawable}</code>
          attribute's value.
          @see #SlidingMenu
          @attr name com.jaldarex.masterApp:selectorDrawable
        */
        public static final int SlidingMenu_selectorDrawable = 13;
        /**
          <p>This symbol is the offset of the <code>{@link com.jaldarex.masterApp.R.attr#selectorEnabled}</code>
          attribute's value.
          @see #SlidingMenu
          @attr name com.jaldarex.masterApp:selectorEnabled
        */
        public static final int SlidingMenu_selectorEnabled = 12;
        /**
          <p>This symbol is the offset of the <code>{@link com.jaldarex.masterApp.R.attr#shadowDrawable}</code>
          attribute's value.
          @see #SlidingMenu
          @attr name com.jaldarex.masterApp:shadowDrawable
        */
        public static final int SlidingMenu_shadowDrawable = 8;
        /**
          <p>This symbol is the offset of the <code>{@link com.jaldarex.masterApp.R.attr#shadowWidth}</code>
          attribute's value.
          @see #SlidingMenu
          @attr name com.jaldarex.masterApp:shadowWidth
        */
        public static final int SlidingMenu_shadowWidth = 9;
        /**
          <p>This symbol is the offset of the <code>{@link com.jaldarex.masterApp.R.attr#touchModeAbove}</code>
          attribute's value.
          @see #SlidingMenu
          @attr name com.jaldarex.masterApp:touchModeAbove
        */
        public static final int SlidingMenu_touchModeAbove = 6;
        /**
          <p>This symbol is the offset of the <code>{@link com.jaldarex.masterApp.R.attr#touchModeBehind}</code>
          attribute's value.
          @see #SlidingMenu
          @attr name com.jaldarex.masterApp:touchModeBehind
        */
        public static final int SlidingMenu_touchModeBehind = 7;
        /**
          <p>This symbol is the offset of the <code>{@link com.jaldarex.masterApp.R.attr#viewAbove}</code>
          attribute's value.
          @see #SlidingMenu
          @attr name com.jaldarex.masterApp:viewAbove
        */
        public static final int SlidingMenu_viewAbove = 1;
        /**
          <p>This symbol is the offset of the <code>{@link com.jaldarex.masterApp.R.attr#viewBehind}</code>
          attribute's value.
          @see #SlidingMenu
          @attr name com.jaldarex.masterApp:viewBehind
        */
        public static final int SlidingMenu_viewBehind = 2;
    };
}
