package com.cp.app;

/** Dimension resources.
 */
public final class R$dimen {
        /**
         * @dimen/activity_margin
         */
        public static final int activity_margin=0x7f070000;
        /**
         * @dimen/kp_action_bar_default_height
         */
        public static final int kp_action_bar_default_height=0x7f070001;
        /**
         * @dimen/kp_action_bar_icon_vertical_padding
         */
        public static final int kp_action_bar_icon_vertical_padding=0x7f070002;
        /**
         * @dimen/kp_action_bar_title_text_size
         */
        public static final int kp_action_bar_title_text_size=0x7f070003;
        
        /**
         * @dimen/kp_action_bar_subtitle_text_size
         */
        public static final int kp_action_bar_subtitle_text_size=0x7f070004;
        /**
         * @dimen/kp_panel_menu_list_width
         */
        public static final int kp_panel_menu_list_width=0x7f070005;
        /**
         * @dimen/kp_dropdownitem_text_padding_left
         */
        public static final int kp_dropdownitem_text_padding_left=0x7f070006;
        /**
         * @dimen/kp_dropdownitem_text_padding_right
         */
        public static final int kp_dropdownitem_text_padding_right=0x7f070007;
        /**
         * @dimen/kp_dropdownitem_icon_width
         */
        public static final int kp_dropdownitem_icon_width=0x7f070008;
        /**
         * @dimen/kp_edittext_height
         */
        public static final int kp_edittext_height=0x7f070009;
        /**
         * @dimen/NormalTextSize
         */
        public static final int NormalTextSize=0x7f07000a;
        /**
         * @dimen/HintTextSize
         */
        public static final int HintTextSize=0x7f07000b;
        /**
         * @dimen/SmallerTextSize
         */
        public static final int SmallerTextSize=0x7f07000c;
        /**
         * @dimen/BigTextSize
         */
        public static final int BigTextSize=0x7f07000d;
        /**
         * @dimen/DialogTitleTextSize
         */
        public static final int DialogTitleTextSize=0x7f07000e;
        /**
         * @dimen/BigNumberTextSize
         */
        public static final int BigNumberTextSize=0x7f07000f;
        /**
         * @dimen/NormalNumberTextSize
         */
        public static final int NormalNumberTextSize=0x7f070010;
        /**
         * @dimen/SmallNumberTextSize
         */
        public static final int SmallNumberTextSize=0x7f070011;
        /**
         * @dimen/NormalPadding
         */
        public static final int NormalPadding=0x7f070012;
        /**
         * @dimen/SmallListHeight
         */
        public static final int SmallListHeight=0x7f070013;
        /**
         * @dimen/NormalListHeight
         */
        public static final int NormalListHeight=0x7f070014;
        /**
         * @dimen/NormalListIconSize
         */
        public static final int NormalListIconSize=0x7f070015;
        /**
         * @dimen/NormalIconSize
         */
        public static final int NormalIconSize=0x7f070016;
        /**
         * @dimen/NormalButtonHeight
         */
        public static final int NormalButtonHeight=0x7f070017;
        /**
         * @dimen/NormalButtonWidth
         */
        public static final int NormalButtonWidth=0x7f070018;
        /**
         * @dimen/DialogHeaderHeight
         */
        public static final int DialogHeaderHeight=0x7f07001a;
        /**
         * @dimen/DefaultActionbarHeightPort
         */
        public static final int DefaultActionbarHeightPort=0x7f07001d;
        /**
         * @dimen/BigAvatarSize
         */
        public static final int BigAvatarSize=0x7f07001e;
        /**
         * @dimen/NormalAvatarSize
         */
        public static final int NormalAvatarSize=0x7f07001f;
        /**
         * @dimen/NormalAvatarWrapSize
         */
        public static final int NormalAvatarWrapSize=0x7f070020;
        /**
         * @dimen/SmallAvatarSize
         */
        public static final int SmallAvatarSize=0x7f070021;
        /**
         * @dimen/SmallAvatarWrapSize
         */
        public static final int SmallAvatarWrapSize=0x7f070022;
        /**
         * @dimen/MiniAvatarSize
         */
        public static final int MiniAvatarSize=0x7f070023;
        /**
         * @dimen/ContactAvatarSize
         */
        public static final int ContactAvatarSize=0x7f070024;
        /**
         * @dimen/ContactAvatarWrapSize
         */
        public static final int ContactAvatarWrapSize=0x7f070025;
        /**
         * @dimen/shadow_width
         */
        public static final int shadow_width=0x7f070026;
        /**
         * @dimen/carpool_passenger_separator_bar
         */
        public static final int carpool_passenger_separator_bar=0x7f070028;
        /**
         * @dimen/activity_horizontal_margin
         */
        public static final int activity_horizontal_margin=0x7f070029;
        /**
         * @dimen/activity_vertical_margin
         */
        public static final int activity_vertical_margin=0x7f07002a;
        
        
        /**
         * @dimen/big_horizontal_progress_height
         */
        public static final int big_horizontal_progress_height=0x7f07001c;
        
        /**
         * @dimen/small_horizontal_progress_height
         */
        public static final int small_horizontal_progress_height=0x7f07001b;
        
        /**
         * @dimen/DividerHeight
         */
        public static final int DividerHeight=0x7f070019;
        
        /**
         * @dimen/slidingmenu_offset
         */
        public static final int slidingmenu_offset=0x7f070027;
      
        
}
