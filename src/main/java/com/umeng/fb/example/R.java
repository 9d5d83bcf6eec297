package com.umeng.fb.example;

public final class R {
    public static final class anim {
        public static final int short_menu_pop_in=0x7f04000c;
        public static final int short_menu_pop_out=0x7f04000d;
    }
    public static final class array {
        public static final int umeng_fb_contact_key_array=0x7f0a0001;
        public static final int umeng_fb_contact_type_array=0x7f0a0000;
    }
    public static final class color {
        public static final int black=0x7f060001;
        public static final int choose_eara_item_press_color=0x7f060002;
        public static final int no_color=0x7f060004;
        public static final int popup_main_background=0x7f060000;
        public static final int umeng_fb_gray=0x7f060006;
        public static final int umeng_fb_lightblue=0x7f060005;
        public static final int umeng_fb_line=0x7f060007;
        public static final int umeng_fb_secondary_text_light=0x7f060008;
        public static final int umeng_fb_white=0x7f060009;
        public static final int white=0x7f060003;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070004;
        public static final int activity_vertical_margin=0x7f070005;
        public static final int button_text_size=0x7f070000;
        public static final int expand_tab_eara_height=0x7f070002;
        public static final int expand_tab_item_height=0x7f070001;
        public static final int head_bar_height=0x7f070003;
        public static final int umeng_fb_item_content_size=0x7f070007;
        public static final int umeng_fb_item_height=0x7f070006;
        public static final int umeng_fb_item_line_height=0x7f070009;
        public static final int umeng_fb_item_time_size=0x7f070008;
        public static final int umeng_fb_spinner_padding_left=0x7f07000a;
    }
    public static final class drawable {
        public static final int choose_eara_item_selector=0x7f020024;
        public static final int choose_item_right=0x7f020025;
        public static final int choose_item_selected=0x7f020026;
        public static final int choose_plate_item_selector=0x7f020027;
        public static final int choosearea_bg_mid=0x7f020028;
        public static final int fb_default_dev_portrait=0x7f020046;
        public static final int fb_default_user_portrait=0x7f020047;
        public static final int fb_dev_reply_bg=0x7f020048;
        public static final int fb_input_bg=0x7f020049;
        public static final int fb_msg_tip=0x7f02004a;
        public static final int fb_send_btn_bg=0x7f02004b;
        public static final int fb_send_btn_pressed=0x7f02004c;
        public static final int fb_send_btn_unpressed=0x7f02004d;
        public static final int fb_user_reply_bg=0x7f02004e;
        public static final int ic_launcher=0x7f02005e;
        public static final int umeng_fb_action_replay=0x7f0200c5;
        public static final int umeng_fb_arrow_right=0x7f0200c6;
    }
    public static final class id {
        public static final int action_feedback=0x7f0b01e8;
        public static final int action_new_conversation=0x7f0b01e9;
        public static final int action_settings=0x7f0b01e7;
        public static final int container=0x7f0b005f;
        public static final int custom_activity_btn=0x7f0b00d0;
        public static final int fb_fragment_activity_btn=0x7f0b00ce;
        public static final int fb_input_layout=0x7f0b004c;
        public static final int fb_reply_content=0x7f0b00ab;
        public static final int fb_reply_date=0x7f0b00ac;
        public static final int fb_reply_layout=0x7f0b00a8;
        public static final int fb_reply_list=0x7f0b0050;
        public static final int fb_reply_progressBar=0x7f0b00aa;
        public static final int fb_reply_refresh=0x7f0b004f;
        public static final int fb_reply_state_failed=0x7f0b00a9;
        public static final int fb_send_btn=0x7f0b004d;
        public static final int fb_send_content=0x7f0b004e;
        public static final int item_detail_container=0x7f0b005b;
        public static final int item_list=0x7f0b005c;
        public static final int listView=0x7f0b019e;
        public static final int listView2=0x7f0b01e3;
        public static final int listView3=0x7f0b01e4;
        public static final int multi_conversation_btn=0x7f0b00d1;
        public static final int sdk_fb_activity_btn=0x7f0b00cf;
        public static final int umeng_fb_action_collapse=0x7f0b018d;
        public static final int umeng_fb_contact_spinner=0x7f0b0194;
        public static final int umeng_fb_contact_title=0x7f0b018c;
        public static final int umeng_fb_container=0x7f0b018b;
        public static final int umeng_fb_reply_content=0x7f0b0197;
        public static final int umeng_fb_reply_date=0x7f0b0198;
        public static final int umeng_fb_reply_item_view_line=0x7f0b0193;
        public static final int umeng_fb_reply_item_view_tag=0x7f0b0192;
        public static final int umeng_fb_reply_list=0x7f0b0191;
        public static final int umeng_fb_resend=0x7f0b0199;
        public static final int umeng_fb_send_btn=0x7f0b0195;
        public static final int umeng_fb_send_content=0x7f0b0196;
        public static final int umeng_fb_send_layout=0x7f0b018f;
        public static final int umeng_fb_spinnerTarget=0x7f0b018e;
        public static final int umeng_fb_swipe_container=0x7f0b0190;
        public static final int umeng_fb_welcome_info=0x7f0b019a;
        public static final int user_portrait=0x7f0b00a7;
    }
    public static final class layout {
        public static final int activity_custom=0x7f030007;
        public static final int activity_item_detail=0x7f03000b;
        public static final int activity_item_list=0x7f03000c;
        public static final int activity_item_twopane=0x7f03000d;
        public static final int activity_main=0x7f03000f;
        public static final int choose_item=0x7f03001b;
        public static final int custom_fb_dev_reply=0x7f03001f;
        public static final int custom_fb_user_reply=0x7f030020;
        public static final int fragment_main=0x7f030033;
        public static final int umeng_fb_activity_conversation=0x7f030073;
        public static final int umeng_fb_contact=0x7f030074;
        public static final int umeng_fb_contact_spinner=0x7f030075;
        public static final int umeng_fb_fragment=0x7f030076;
        public static final int umeng_fb_input_contact=0x7f030077;
        public static final int umeng_fb_input_conversation=0x7f030078;
        public static final int umeng_fb_reply_item=0x7f030079;
        public static final int umeng_fb_welcome_item=0x7f03007a;
        public static final int view_region=0x7f03008f;
    }
    public static final class menu {
        public static final int main=0x7f0c0000;
        public static final int multi_conversation=0x7f0c0001;
    }
    public static final class raw {
        public static final int city=0x7f050000;
    }
    public static final class string {
        public static final int action_feedback=0x7f080003;
        public static final int action_new_conversation=0x7f080004;
        public static final int action_settings=0x7f080001;
        public static final int app_name=0x7f080000;
        public static final int custom_activity=0x7f080008;
        public static final int fb_fragment_activity=0x7f080006;
        public static final int feedback_title=0x7f080005;
        public static final int hello_world=0x7f080002;
        public static final int message_image_desc=0x7f08000b;
        public static final int multi_conversation_activity=0x7f080009;
        public static final int sdk_fb_activity=0x7f080007;
        public static final int title_item_list=0x7f08000a;
        public static final int umeng_fb_back=0x7f08000d;
        public static final int umeng_fb_change_contact_title=0x7f080010;
        public static final int umeng_fb_contact_email=0x7f08001e;
        public static final int umeng_fb_contact_info=0x7f080011;
        public static final int umeng_fb_contact_info_hint=0x7f08000c;
        public static final int umeng_fb_contact_key_email=0x7f080024;
        public static final int umeng_fb_contact_key_other=0x7f080026;
        public static final int umeng_fb_contact_key_phone=0x7f080025;
        public static final int umeng_fb_contact_key_qq=0x7f080023;
        public static final int umeng_fb_contact_other=0x7f080020;
        public static final int umeng_fb_contact_phone=0x7f08001f;
        public static final int umeng_fb_contact_qq=0x7f08001d;
        public static final int umeng_fb_contact_save=0x7f080018;
        public static final int umeng_fb_feedback=0x7f080017;
        public static final int umeng_fb_notification_content_formatter_multiple_msg=0x7f080016;
        public static final int umeng_fb_notification_content_formatter_single_msg=0x7f080015;
        public static final int umeng_fb_notification_ticker_text=0x7f080014;
        public static final int umeng_fb_reply_content_default=0x7f080013;
        public static final int umeng_fb_send=0x7f080012;
        public static final int umeng_fb_send_fail=0x7f080021;
        public static final int umeng_fb_sending=0x7f080022;
        public static final int umeng_fb_time_minutes_ago=0x7f08001a;
        public static final int umeng_fb_time_pre_year_format=0x7f08001c;
        public static final int umeng_fb_time_right_now=0x7f080019;
        public static final int umeng_fb_time_this_year_format=0x7f08001b;
        public static final int umeng_fb_title=0x7f08000e;
        public static final int umeng_fb_write_contact_title=0x7f08000f;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int short_menu_popwin_anim=0x7f090002;
    }
}
