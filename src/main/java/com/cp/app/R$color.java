package com.cp.app;

/** Color resources. */
public final class R$color {
		
        /**
         * @color/common_btn_color
         */
        public static final int common_btn_color=0x7f060010;
        /**
         * @color/common_bg_color
         */
        public static final int common_bg_color=0x7f060011;
        /**
         * @color/common_title_gray_color
         */
        public static final int common_title_gray_color=0x7f06000f;
        /**
         * @color/common_text_blue_color
         */
        public static final int common_text_blue_color=0x7f060013;
        /**
         * @color/common_btn_bg_color
         */
        public static final int common_btn_bg_color=0x7f060014;
        /**
         * @color/common_btn_text_color
         */
        public static final int common_btn_text_color=0x7f060015;
        /**
         * @color/common_divder_color
         */
        public static final int common_divder_color=0x7f060016;
        /**
         * @color/common_red_color
         */
        public static final int common_red_color=0x7f060017;
        /**
         * @color/common_blue_color
         */
        public static final int common_blue_color=0x7f060018;
        /**
         * @color/common_green_color
         */
        public static final int common_green_color=0x7f060019;
        /**
         * @color/common_orange_color
         */
        public static final int common_orange_color=0x7f06001a;
        /**
         * @color/common_yellow_color
         */
        public static final int common_yellow_color=0x7f06001b;
        /**
         * @color/common_violet_color
         */
        public static final int common_violet_color=0x7f06001c;
        /**
         * @color/car_yellow_color
         */
        public static final int car_yellow_color=0x7f06001d;
        /**
         * @color/car_gblue_color
         */
        public static final int car_gblue_color=0x7f06001e;
        /**
         * @color/car_gblue_click_color
         */
        public static final int car_gblue_click_color=0x7f06001f;
        /**
         * @color/car_green_color
         */
        public static final int car_green_color=0x7f060020;
        /**
         * @color/car_orange_color
         */
        public static final int car_orange_color=0x7f060021;
        /**
         * @color/common_text_white_color
         */
        public static final int common_text_white_color=0x7f060005;
        /**
         * @color/common_text_hint_color
         */
        public static final int common_text_hint_color=0x7f060006;
        /**
         * @color/common_text_color
         */
        public static final int common_text_color=0x7f060007;
        /**
         * @color/common_sub_text_color
         */
        public static final int common_sub_text_color=0x7f060008;
        /**
         * @color/common_text_gray_color
         */
        public static final int common_text_gray_color=0x7f060009;
        /**
         * @color/common_text_black_color
         */
        public static final int common_text_black_color=0x7f06000a;
        /**
         * @color/common_text_black
         */
        public static final int common_text_black=0x7f06000b;
        /**
         * @color/common_text_choosed_color
         */
        public static final int common_text_choosed_color=0x7f06000c;
        /**
         * @color/common_sub_gray_color
         */
        public static final int common_sub_gray_color=0x7f06000d;
        /**
         * @color/common_tab_gray_color
         */
        public static final int common_tab_gray_color=0x7f06000e;
        /**
         * @color/gray_color
         */
        public static final int gray_color=0x7f060012;
        /**
         * @color/common_lightred_color
         */
        public static final int common_lightred_color=0x7f060023;
        /**
         * @color/common_lightyellow_color
         */
        public static final int common_lightyellow_color=0x7f060024;
        /**
         * @color/common_lightgreen_color
         */
        public static final int common_lightgreen_color=0x7f060025;
        /**
         * @color/common_lightblue_color
         */
        public static final int common_lightblue_color=0x7f060026;
        /**
         * @color/common_lighterred_color
         */
        public static final int common_lighterred_color=0x7f060028;
        /**
         * @color/common_lighterblue_color
         */
        public static final int common_lighterblue_color=0x7f060029;
        /**
         * @color/common_lightergreen_color
         */
        public static final int common_lightergreen_color=0x7f06002a;
        /**
         * @color/common_lighteryellow_color
         */
        public static final int common_lighteryellow_color=0x7f06002b;
        /**
         * @color/common_gray_bg_color
         */
        public static final int common_gray_bg_color=0x7f060032;
       
        /**
         * @color/kp_action_bar_title_text_color
         */
        public static final int kp_action_bar_title_text_color=0x7f060000;
        /**
         * @color/kp_action_bar_title_bg_color
         */
        public static final int kp_action_bar_title_bg_color=0x7f060001;
        /**
         * @color/kp_bg_color
         */
        public static final int kp_bg_color=0x7f060002;
        /**
         * @color/search_title_bar_bg_color
         */
        public static final int search_title_bar_bg_color=0x7f060003;
        /**
         * @color/default_bg_color
         */
        public static final int default_bg_color=0x7f060004;
        /**
         * @color/pref_bg_color
         */
        public static final int pref_bg_color=0x7f060033;
        
       
        /**
         * @color/grey_dark
         */
        public static final int grey_dark=0x7f060035;
        /**
         * @color/grey_dark_pressed
         */
        public static final int grey_dark_pressed=0x7f060036;
        /**
         * @color/color_6
         */
        public static final int color_6=0x7f060037;
        /**
         * @color/blue
         */
        public static final int blue=0x7f060038;
        /**
         * @color/blue_dark
         */
        public static final int blue_dark=0x7f060039;
        /**
         * @color/blue_light
         */
        public static final int blue_light=0x7f06003a;
        /**
         * @color/green
         */
        public static final int green=0x7f06002c;
       
        /**
         * @color/gray
         */
        public static final int gray=0x7f06002d;
        /**
         * @color/tittle_lightgreen_color
         */
        public static final int tittle_lightgreen_color=0x7f060027;
        /**
         * @color/lightwhite
         */
        public static final int lightwhite=0x7f06002e;
      
        /**
         * @color/red
         */
        public static final int red=0x7f06002f;
        /**
         * @color/white
         */
        public static final int white=0x7f060030;
        /**
         * @color/transparent
         */
        public static final int transparent=0x7f060031;
       
       
        /**
         * @color/tab_text_color
         */
        public static final int tab_text_color=0x7f06003b;
        
        /**
         * @color/text_black_color
         */
        public static final int text_black_color=0x7f060034;
        
        
        
        /**
         * @color/userdata_gray_color
         */
        public static final int userdata_gray_color=0x7f060022;
}
