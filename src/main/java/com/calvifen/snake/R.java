package com.calvifen.snake;

public final class R {

    public static final class attr {
    }
    public static final class color {
        public static final int colorPrimary=0x7f040000;
    }
    public static final class drawable {
        public static final int app_banner=0x7f020000;
        public static final int app_icon=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int left=0x7f020003;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class id {
        public static final int action_settings=0x7f090003;
        public static final int act_reward_back=0x7f090000 ;
        public static final int myProgressBar=0x7f090001 ;
        public static final int webView=0x7f090002 ;

    }
    public static final class layout {
    	public final static int activity_main = 0x7f030000;
    }

    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int action_cancel=0x7f060021;
        public static final int action_count=0x7f06001c;
        public static final int action_pay=0x7f06001a;
        public static final int action_settings=0x7f060002;
        public static final int action_share=0x7f06001d;
        public static final int action_sourch_null=0x7f060022;
        public static final int action_stream=0x7f06001b;
        public static final int app_name=0x7f060000;
        public static final int app_send=0x7f060004;
        public static final int app_tip=0x7f060003;
        public static final int buy=0x7f060016;
        public static final int click_bt_submit=0x7f060012;
        public static final int et_input_money=0x7f06000c;
        public static final int et_input_order_des=0x7f06000d;
        public static final int get_access_token_fail=0x7f060007;
        public static final int get_access_token_succ=0x7f060006;
        public static final int get_prepayid_fail=0x7f060009;
        public static final int get_prepayid_succ=0x7f060008;
        public static final int getting_access_token=0x7f060005;
        public static final int getting_all_access=0x7f06001e;
        public static final int getting_prepayid=0x7f06000a;
        public static final int greater_one=0x7f060013;
        public static final int hello_world=0x7f060001;
        public static final int loading=0x7f060017;
        public static final int new_token=0x7f060015;
        public static final int no_token_id=0x7f060014;
        public static final int order_id=0x7f060019;
        public static final int order_query=0x7f060018;
        public static final int order_success=0x7f060020;
        public static final int pay_result_callback_msg=0x7f06001f;
        public static final int paying=0x7f06000b;
        public static final int scan_text=0x7f060023;
        public static final int select_pay_type=0x7f060011;
        public static final int submit_pay=0x7f06000e;
        public static final int versions_check_no=0x7f060010;
        public static final int versions_check_ok=0x7f06000f;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int UnityThemeSelector=0x7f070002;
    }
}
