/*
 * Maps each drawable image name used by the app to a fixed int resource ID, so other code can name
 * an image by constant instead of by a bare number. Every member is a public static final int
 * holding a compile-time constant, so there is no state, no method and no call order to respect.
 * The 437 values are consecutive, running from 0x7f020000 to 0x7f0201b4, and they ascend in the
 * same order as the names sort by character code, which makes every value unique.
 */
package com.cp.app;

/**
 * Final with no declared constructor, so Java gives it an implicit public no-argument constructor,
 * but an instance carries no fields and every member is read through the class name. Because each
 * field is a constant variable, any class compiled against it copies the int value into its own
 * bytecode, so changing a number here without recompiling those callers leaves them holding the
 * old value.
 */
public final class R$drawable {
    /**
     * First and lowest value; each later constant is exactly one greater than the one above it, so
     * a name's value equals 0x7f020000 plus its zero-based position in this list, e.g.
     * actionsheet_top_normal, tenth in the list, is 0x7f020000 + 9 = 0x7f020009.
     */
    public static final int actionsheet_bottom_normal=0x7f020000;
    public static final int actionsheet_bottom_pressed=0x7f020001;
    /**
     * The actionsheet names come in threes per position word (normal, pressed, then selector)
     * because they sort that way; bottom holds 0x7f020000 to 0x7f020002, and middle, single and
     * top each repeat the pattern three values higher.
     */
    public static final int actionsheet_bottom_selector=0x7f020002;
    public static final int actionsheet_middle_normal=0x7f020003;
    public static final int actionsheet_middle_pressed=0x7f020004;
    public static final int actionsheet_middle_selector=0x7f020005;
    public static final int actionsheet_single_normal=0x7f020006;
    public static final int actionsheet_single_pressed=0x7f020007;
    public static final int actionsheet_single_selector=0x7f020008;
    public static final int actionsheet_top_normal=0x7f020009;
    public static final int actionsheet_top_pressed=0x7f02000a;
    public static final int actionsheet_top_selector=0x7f02000b;
    /**
     * Values keep climbing across unrelated prefixes: add_icon follows actionsheet_top_selector
     * (0x7f02000b) with 0x7f02000c, since placement depends only on how the name sorts, not on
     * which screen or group the image belongs to.
     */
    public static final int add_icon=0x7f02000c;
    public static final int addressbook=0x7f02000d;
    public static final int alert_bg=0x7f02000e;
    public static final int alert_btn_single_pressed=0x7f02000f;
    public static final int arrow_dark_left_icon=0x7f020010;
    public static final int arrow_left=0x7f020011;
    public static final int arrow_left_white=0x7f020012;
    public static final int arrow_up=0x7f020013;
    /**
     * The audio names interleave _l and _r for each number, so for number n the _l value is
     * 0x7f020014 + 2(n - 1) and the _r value is one more; for n = 3 that gives 0x7f020018 and
     * 0x7f020019. audio_list_l comes after audio3_r because the underscore sorts after the digits.
     */
    public static final int audio1_l=0x7f020014;
    public static final int audio1_r=0x7f020015;
    public static final int audio2_l=0x7f020016;
    public static final int audio2_r=0x7f020017;
    public static final int audio3_l=0x7f020018;
    public static final int audio3_r=0x7f020019;
    public static final int audio_list_l=0x7f02001a;
    public static final int audio_list_r=0x7f02001b;
    public static final int backspace=0x7f02001c;
    public static final int base_horizontal_gray=0x7f02001d;
    public static final int base_horizontal_line=0x7f02001e;
    public static final int bottom_icon=0x7f02001f;
    public static final int btn_blue_bg=0x7f020020;
    public static final int btn_send_commont_selector=0x7f020021;
    public static final int bus_icon=0x7f020022;
    public static final int button_sign_background=0x7f020023;
    public static final int camera=0x7f020024;
    public static final int camera_icon=0x7f020025;
    public static final int cancle_icon=0x7f020026;
    /**
     * The three states sort as selected, selector, unselected, so the selector entry sits between
     * its two state entries at 0x7f020028 rather than after them; checkbox and radiobutton further
     * down follow the same order.
     */
    public static final int car_radiobutton_selected=0x7f020027;
    public static final int car_radiobutton_selector=0x7f020028;
    public static final int car_radiobutton_unselected=0x7f020029;
    public static final int carower_search_bg=0x7f02002a;
    public static final int carowner_publish_from=0x7f02002b;
    public static final int carowner_publish_icon=0x7f02002c;
    public static final int carowner_publish_to=0x7f02002d;
    public static final int carowner_search_args=0x7f02002e;
    /**
     * Names beginning with carpool_ occupy one unbroken run of 39 values, 0x7f02002f through
     * 0x7f020055, because no other name sorts between them; the carowner names just above sort
     * earlier since "caro" comes before "carp".
     */
    public static final int carpool_agree_icon=0x7f02002f;
    public static final int carpool_assets_add=0x7f020030;
    public static final int carpool_circle_withe_icon=0x7f020031;
    public static final int carpool_clock_icon=0x7f020032;
    /**
     * The four carpool_common_*_icon names (flashorder, flat, order, ranged) hold 0x7f020033 to
     * 0x7f020036 in that order.
     */
    public static final int carpool_common_flashorder_icon=0x7f020033;
    public static final int carpool_common_flat_icon=0x7f020034;
    public static final int carpool_common_order_icon=0x7f020035;
    public static final int carpool_common_ranged_icon=0x7f020036;
    public static final int carpool_dis_tag_icon=0x7f020037;
    public static final int carpool_fo_tag_icon=0x7f020038;
    public static final int carpool_gray_triangle_icon=0x7f020039;
    public static final int carpool_gs_tag_icon=0x7f02003a;
    public static final int carpool_gw_tag_icon=0x7f02003b;
    public static final int carpool_ma_tag_icon=0x7f02003c;
    public static final int carpool_mo_tag_icon=0x7f02003d;
    public static final int carpool_od_tag_icon=0x7f02003e;
    public static final int carpool_oth_tag_icon=0x7f02003f;
    /**
     * These four use the same suffixes as the carpool_common_*_icon names and the same order, each
     * sitting exactly 13 positions later: flashorder moves from 0x7f020033 to 0x7f020040, ranged
     * from 0x7f020036 to 0x7f020043.
     */
    public static final int carpool_owner_morereservation_flashorder_selector=0x7f020040;
    public static final int carpool_owner_morereservation_flat_selector=0x7f020041;
    public static final int carpool_owner_morereservation_order_selector=0x7f020042;
    public static final int carpool_owner_morereservation_ranged_selector=0x7f020043;
    public static final int carpool_passenger_order_item=0x7f020044;
    public static final int carpool_passenger_orderform_btn=0x7f020045;
    public static final int carpool_passenger_orderfrom_flashbtn=0x7f020046;
    /**
     * Each of the three carpool_pop groups has a plain name, a _flashbtn name and a _text name, in
     * that order, so the plain entry of group k (counting from zero) is 0x7f020047 + 3k; for k = 2
     * that is 0x7f02004d, carpool_pop_short_distance.
     */
    public static final int carpool_pop_long_distance=0x7f020047;
    public static final int carpool_pop_long_distance_flashbtn=0x7f020048;
    public static final int carpool_pop_long_distance_text=0x7f020049;
    public static final int carpool_pop_month=0x7f02004a;
    public static final int carpool_pop_month_flashbtn=0x7f02004b;
    public static final int carpool_pop_month_text=0x7f02004c;
    public static final int carpool_pop_short_distance=0x7f02004d;
    public static final int carpool_pop_short_distance_flashbtn=0x7f02004e;
    public static final int carpool_pop_short_distance_text=0x7f02004f;
    public static final int carpool_red_triangle_icon=0x7f020050;
    public static final int carpool_refuse_icon=0x7f020051;
    public static final int carpool_search_owner_icon=0x7f020052;
    public static final int carpool_send_content_btn=0x7f020053;
    public static final int carpool_ta_tag_icon=0x7f020054;
    public static final int carpool_violet_triangle_icon=0x7f020055;
    public static final int chat_round_box=0x7f020056;
    /**
     * Both chatting_setmode names end in _btn_normal and have no pressed counterpart anywhere in
     * this list.
     */
    public static final int chatting_setmode_keyboard_btn_normal=0x7f020057;
    public static final int chatting_setmode_voice_btn_normal=0x7f020058;
    public static final int checkbox_selected=0x7f020059;
    public static final int checkbox_selector=0x7f02005a;
    public static final int checkbox_unselected=0x7f02005b;
    public static final int cicle_flag=0x7f02005c;
    public static final int city_xiala=0x7f02005d;
    public static final int comeoff_school_icon=0x7f02005e;
    public static final int comeoff_work_icon=0x7f02005f;
    public static final int common_agree_button_bg=0x7f020060;
    public static final int common_assets_bus_icon=0x7f020061;
    public static final int common_assets_car_icon=0x7f020062;
    public static final int common_assets_motorcycle_icon=0x7f020063;
    public static final int common_blue_button_bg=0x7f020064;
    public static final int common_circle_icon1=0x7f020065;
    public static final int common_circle_icon2=0x7f020066;
    public static final int common_listview_item_selector=0x7f020067;
    public static final int common_red_button_bg=0x7f020068;
    public static final int common_red_line_button_bg=0x7f020069;
    public static final int common_search_icon=0x7f02006a;
    public static final int common_text_transparent_selector=0x7f02006b;
    public static final int common_textview_blue_bg_icon=0x7f02006c;
    public static final int common_textview_selector=0x7f02006d;
    public static final int common_titlebar_right_view_selector=0x7f02006e;
    public static final int conpon_icon=0x7f02006f;
    public static final int count_info=0x7f020070;
    public static final int count_info1=0x7f020071;
    public static final int data=0x7f020072;
    public static final int default_avatar=0x7f020073;
    public static final int default_circle_avatar=0x7f020074;
    public static final int default_group_msg_icon=0x7f020075;
    public static final int default_topic_image=0x7f020076;
    public static final int delete_image_icon=0x7f020077;
    public static final int edittext_bg=0x7f020078;
    public static final int edittext_gary_bg=0x7f020079;
    public static final int edittext_white_bg=0x7f02007a;
    public static final int end_point_icon=0x7f02007b;
    public static final int extra_detail=0x7f02007c;
    /**
     * The face_ entries run from face_01 at 0x7f02007d to face_87 with no gap, and the two-digit
     * zero padding keeps them in numeric order; face_n therefore equals 0x7f02007d + (n - 1), e.g.
     * face_10 is 0x7f02007d + 9 = 0x7f020086.
     */
    public static final int face_01=0x7f02007d;
    public static final int face_02=0x7f02007e;
    public static final int face_03=0x7f02007f;
    public static final int face_04=0x7f020080;
    public static final int face_05=0x7f020081;
    public static final int face_06=0x7f020082;
    public static final int face_07=0x7f020083;
    public static final int face_08=0x7f020084;
    public static final int face_09=0x7f020085;
    public static final int face_10=0x7f020086;
    public static final int face_11=0x7f020087;
    public static final int face_12=0x7f020088;
    public static final int face_13=0x7f020089;
    public static final int face_14=0x7f02008a;
    public static final int face_15=0x7f02008b;
    public static final int face_16=0x7f02008c;
    public static final int face_17=0x7f02008d;
    public static final int face_18=0x7f02008e;
    public static final int face_19=0x7f02008f;
    public static final int face_20=0x7f020090;
    public static final int face_21=0x7f020091;
    public static final int face_22=0x7f020092;
    public static final int face_23=0x7f020093;
    public static final int face_24=0x7f020094;
    public static final int face_25=0x7f020095;
    public static final int face_26=0x7f020096;
    public static final int face_27=0x7f020097;
    public static final int face_28=0x7f020098;
    public static final int face_29=0x7f020099;
    public static final int face_30=0x7f02009a;
    public static final int face_31=0x7f02009b;
    public static final int face_32=0x7f02009c;
    public static final int face_33=0x7f02009d;
    public static final int face_34=0x7f02009e;
    public static final int face_35=0x7f02009f;
    public static final int face_36=0x7f0200a0;
    public static final int face_37=0x7f0200a1;
    public static final int face_38=0x7f0200a2;
    public static final int face_39=0x7f0200a3;
    public static final int face_40=0x7f0200a4;
    public static final int face_41=0x7f0200a5;
    public static final int face_42=0x7f0200a6;
    public static final int face_43=0x7f0200a7;
    public static final int face_44=0x7f0200a8;
    public static final int face_45=0x7f0200a9;
    public static final int face_46=0x7f0200aa;
    public static final int face_47=0x7f0200ab;
    public static final int face_48=0x7f0200ac;
    public static final int face_49=0x7f0200ad;
    public static final int face_50=0x7f0200ae;
    public static final int face_51=0x7f0200af;
    public static final int face_52=0x7f0200b0;
    public static final int face_53=0x7f0200b1;
    public static final int face_54=0x7f0200b2;
    public static final int face_55=0x7f0200b3;
    public static final int face_56=0x7f0200b4;
    public static final int face_57=0x7f0200b5;
    public static final int face_58=0x7f0200b6;
    public static final int face_59=0x7f0200b7;
    public static final int face_60=0x7f0200b8;
    public static final int face_61=0x7f0200b9;
    public static final int face_62=0x7f0200ba;
    public static final int face_63=0x7f0200bb;
    public static final int face_64=0x7f0200bc;
    public static final int face_65=0x7f0200bd;
    public static final int face_66=0x7f0200be;
    public static final int face_67=0x7f0200bf;
    public static final int face_68=0x7f0200c0;
    public static final int face_69=0x7f0200c1;
    public static final int face_70=0x7f0200c2;
    public static final int face_71=0x7f0200c3;
    public static final int face_72=0x7f0200c4;
    public static final int face_73=0x7f0200c5;
    public static final int face_74=0x7f0200c6;
    public static final int face_75=0x7f0200c7;
    public static final int face_76=0x7f0200c8;
    public static final int face_77=0x7f0200c9;
    public static final int face_78=0x7f0200ca;
    public static final int face_79=0x7f0200cb;
    public static final int face_80=0x7f0200cc;
    public static final int face_81=0x7f0200cd;
    public static final int face_82=0x7f0200ce;
    public static final int face_83=0x7f0200cf;
    public static final int face_84=0x7f0200d0;
    public static final int face_85=0x7f0200d1;
    public static final int face_86=0x7f0200d2;
    /**
     * Last face entry; 0x7f0200d3 - 0x7f02007d = 0x56 = 86 steps, which confirms 87 faces and no
     * skipped number.
     */
    public static final int face_87=0x7f0200d3;
    public static final int fail_icon=0x7f0200d4;
    public static final int foodlist_bg_foodnum=0x7f0200d5;
    public static final int fr_background=0x7f0200d6;
    public static final int friends_cricle_icon=0x7f0200d7;
    public static final int good_cion=0x7f0200d8;
    public static final int goto_school_icon=0x7f0200d9;
    public static final int goto_work_icon=0x7f0200da;
    public static final int gray_back_icon=0x7f0200db;
    public static final int gray_back_right_icon=0x7f0200dc;
    public static final int gray_car=0x7f0200dd;
    /**
     * Four guide_page entries, 0x7f0200de to 0x7f0200e1, also numbered with two digits so their
     * sort order matches their numbers.
     */
    public static final int guide_page_01=0x7f0200de;
    public static final int guide_page_02=0x7f0200df;
    public static final int guide_page_03=0x7f0200e0;
    public static final int guide_page_04=0x7f0200e1;
    public static final int hands_free_icon=0x7f0200e2;
    public static final int hands_free_select_icon=0x7f0200e3;
    public static final int home_address_icon=0x7f0200e4;
    /**
     * ic_launcher lands between home_address_icon and icon_carowner_info because the underscore in
     * "ic_" sorts before the "o" in "ico".
     */
    public static final int ic_launcher=0x7f0200e5;
    public static final int icon_carowner_info=0x7f0200e6;
    public static final int icon_favorite=0x7f0200e7;
    public static final int icon_geo=0x7f0200e8;
    public static final int icon_person_info=0x7f0200e9;
    public static final int icon_wallet=0x7f0200ea;
    public static final int input=0x7f0200eb;
    public static final int input_bg=0x7f0200ec;
    public static final int input_white_bg=0x7f0200ed;
    public static final int invoice_icon=0x7f0200ee;
    public static final int item_auction_gray_icon=0x7f0200ef;
    public static final int item_auction_yellow_icon=0x7f0200f0;
    /**
     * The eleven item_morereservation names run from 0x7f0200f1 to 0x7f0200fb; icon1 to icon4 come
     * before icon_gray because digits sort ahead of the underscore, and gary sorts before gray.
     */
    public static final int item_morereservation_blue_icon=0x7f0200f1;
    public static final int item_morereservation_gary_icon=0x7f0200f2;
    public static final int item_morereservation_gray=0x7f0200f3;
    public static final int item_morereservation_green_icon=0x7f0200f4;
    public static final int item_morereservation_icon1=0x7f0200f5;
    public static final int item_morereservation_icon2=0x7f0200f6;
    public static final int item_morereservation_icon3=0x7f0200f7;
    public static final int item_morereservation_icon4=0x7f0200f8;
    public static final int item_morereservation_icon_gray=0x7f0200f9;
    public static final int item_morereservation_red_icon=0x7f0200fa;
    public static final int item_morereservation_yellow_icon=0x7f0200fb;
    /**
     * A bare name sorts ahead of its longer variants, so iv_check (0x7f0200fc) precedes
     * iv_check_black and iv_check_green.
     */
    public static final int iv_check=0x7f0200fc;
    public static final int iv_check_black=0x7f0200fd;
    public static final int iv_check_green=0x7f0200fe;
    /**
     * iv_decrease and iv_increase are each followed directly by their _press variant, so each
     * pressed value is its base value plus one: 0x7f0200ff and 0x7f020100, then 0x7f020101 and
     * 0x7f020102.
     */
    public static final int iv_decrease=0x7f0200ff;
    public static final int iv_decrease_press=0x7f020100;
    public static final int iv_increase=0x7f020101;
    public static final int iv_increase_press=0x7f020102;
    public static final int iv_notice_valid=0x7f020103;
    public static final int jiantou=0x7f020104;
    public static final int left_frame_cut_line_h=0x7f020105;
    public static final int left_menu_item_selector=0x7f020106;
    public static final int left_message=0x7f020107;
    public static final int line_baw_icon=0x7f020108;
    public static final int line_icon=0x7f020109;
    public static final int listview_divider_line=0x7f02010a;
    public static final int load_botton=0x7f02010b;
    public static final int load_text1=0x7f02010c;
    /**
     * Eight loading frames, loading01 at 0x7f02010d through loading08 at 0x7f020114; loadingNN
     * equals 0x7f02010d + (NN - 1), so loading05 is 0x7f020111.
     */
    public static final int loading01=0x7f02010d;
    public static final int loading02=0x7f02010e;
    public static final int loading03=0x7f02010f;
    public static final int loading04=0x7f020110;
    public static final int loading05=0x7f020111;
    public static final int loading06=0x7f020112;
    public static final int loading07=0x7f020113;
    public static final int loading08=0x7f020114;
    public static final int locus_round_click=0x7f020115;
    public static final int main_action_bar_left_btn=0x7f020116;
    public static final int main_action_bar_right_icon=0x7f020117;
    public static final int menu_avater_icon=0x7f020118;
    public static final int menu_share_icon=0x7f020119;
    public static final int msg_listview_item_selector=0x7f02011a;
    public static final int my_wallet_layout_buttonstyle=0x7f02011b;
    public static final int near_car_owner=0x7f02011c;
    public static final int near_dating_icon=0x7f02011d;
    public static final int near_person_wait=0x7f02011e;
    public static final int new_fancheng=0x7f02011f;
    public static final int new_msg=0x7f020120;
    public static final int new_yikoujia=0x7f020121;
    public static final int new_yikoujia_zhuan=0x7f020122;
    public static final int party_act_detail_smile_icon=0x7f020123;
    public static final int party_near_act_flag=0x7f020124;
    public static final int party_nearact_detail_time_icon=0x7f020125;
    public static final int party_nearparty_myparty=0x7f020126;
    public static final int person_age=0x7f020127;
    public static final int person_job=0x7f020128;
    public static final int person_like_icon=0x7f020129;
    public static final int person_num=0x7f02012a;
    public static final int person_sex_man=0x7f02012b;
    public static final int person_sex_women=0x7f02012c;
    public static final int person_star_bg_icon=0x7f02012d;
    public static final int person_tag_bg_state=0x7f02012e;
    public static final int phone_down=0x7f02012f;
    public static final int phone_green=0x7f020130;
    public static final int phone_red=0x7f020131;
    public static final int phonecall_in=0x7f020132;
    public static final int phonecall_out=0x7f020133;
    public static final int pic=0x7f020134;
    public static final int point_normal=0x7f020135;
    public static final int point_pressed=0x7f020136;
    /**
     * price_add and price_decrease each sit one value below their _green variant,
     * 0x7f020137/0x7f020138 and 0x7f020139/0x7f02013a.
     */
    public static final int price_add=0x7f020137;
    public static final int price_add_green=0x7f020138;
    public static final int price_decrease=0x7f020139;
    public static final int price_decrease_green=0x7f02013a;
    public static final int progressbar_bg=0x7f02013b;
    public static final int radiobutton_selected=0x7f02013c;
    public static final int radiobutton_selector=0x7f02013d;
    public static final int radiobutton_unselected=0x7f02013e;
    public static final int rates_prompt_icon=0x7f02013f;
    /**
     * Fourteen record_animate frames; record_animate_NN equals 0x7f020140 + (NN - 1), so the
     * fourteenth is 0x7f02014d, and record_bg follows it at 0x7f02014e.
     */
    public static final int record_animate_01=0x7f020140;
    public static final int record_animate_02=0x7f020141;
    public static final int record_animate_03=0x7f020142;
    public static final int record_animate_04=0x7f020143;
    public static final int record_animate_05=0x7f020144;
    public static final int record_animate_06=0x7f020145;
    public static final int record_animate_07=0x7f020146;
    public static final int record_animate_08=0x7f020147;
    public static final int record_animate_09=0x7f020148;
    public static final int record_animate_10=0x7f020149;
    public static final int record_animate_11=0x7f02014a;
    public static final int record_animate_12=0x7f02014b;
    public static final int record_animate_13=0x7f02014c;
    public static final int record_animate_14=0x7f02014d;
    public static final int record_bg=0x7f02014e;
    public static final int review_icon=0x7f02014f;
    public static final int review_message_icon=0x7f020150;
    public static final int right_message=0x7f020151;
    public static final int search_icon=0x7f020152;
    public static final int search_location_icon=0x7f020153;
    public static final int search_titlebar_back_bg=0x7f020154;
    public static final int search_titlebar_back_bg1=0x7f020155;
    /**
     * Spelled with two underscores and must be referenced exactly as written; it sorts before
     * see_password_normal because the underscore comes before "n".
     */
    public static final int see_password__pressed=0x7f020156;
    public static final int see_password_normal=0x7f020157;
    public static final int select_checkbox=0x7f020158;
    public static final int select_city_icon=0x7f020159;
    public static final int selector_blue_corners_button=0x7f02015a;
    public static final int selector_decrease_button=0x7f02015b;
    public static final int selector_grey_dark_corners_button=0x7f02015c;
    public static final int selector_increase_button=0x7f02015d;
    /**
     * The nine send_*_selector names do not form one run: the three send_commont_button entries at
     * 0x7f02015f to 0x7f020161 sort between send_beautiful_selector and send_cute_selector, so
     * adding one to a send_*_selector value does not always reach the next selector.
     */
    public static final int send_beautiful_selector=0x7f02015e;
    public static final int send_commont_button_dissable=0x7f02015f;
    public static final int send_commont_button_normal=0x7f020160;
    public static final int send_commont_button_pressed=0x7f020161;
    public static final int send_cute_selector=0x7f020162;
    public static final int send_enthusiasm_selector=0x7f020163;
    public static final int send_generous_selector=0x7f020164;
    public static final int send_gentleman_selector=0x7f020165;
    public static final int send_humor_selector=0x7f020166;
    public static final int send_ontime_selector=0x7f020167;
    public static final int send_smart_selector=0x7f020168;
    public static final int send_talk_selector=0x7f020169;
    public static final int shadow=0x7f02016a;
    /**
     * Each shape_*_corners_button name is followed by its _pressed variant one value higher
     * (0x7f02016b/0x7f02016c and 0x7f02016d/0x7f02016e), and the matching selector_* entries sit
     * 17 positions earlier, at 0x7f02015a and 0x7f02015c.
     */
    public static final int shape_blue_corners_button=0x7f02016b;
    public static final int shape_blue_corners_button_pressed=0x7f02016c;
    public static final int shape_grey_dark_corners_button=0x7f02016d;
    public static final int shape_grey_dark_corners_button_pressed=0x7f02016e;
    /**
     * Six share_to_ entries, 0x7f02016f through 0x7f020174, contiguous because no other name sorts
     * between them.
     */
    public static final int share_to_qq=0x7f02016f;
    public static final int share_to_qqweibo=0x7f020170;
    public static final int share_to_qzone=0x7f020171;
    public static final int share_to_wechart=0x7f020172;
    public static final int share_to_wechart_friendscircle=0x7f020173;
    public static final int share_to_weibo=0x7f020174;
    public static final int sigin_button=0x7f020175;
    public static final int speak_selector_item=0x7f020176;
    public static final int speak_selector_item_press=0x7f020177;
    public static final int splash_loading_bg=0x7f020178;
    public static final int start_point_icon=0x7f020179;
    public static final int success_icon=0x7f02017a;
    /**
     * tab_car_pool_normal and tab_car_pool_pressed are followed by tab_carpool_selector, spelled
     * without the middle underscore; all three must be used exactly as written.
     */
    public static final int tab_car_pool_normal=0x7f02017b;
    public static final int tab_car_pool_pressed=0x7f02017c;
    public static final int tab_carpool_selector=0x7f02017d;
    public static final int tab_cricle_normal=0x7f02017e;
    public static final int tab_cricle_pressed=0x7f02017f;
    public static final int tab_cricle_selector=0x7f020180;
    public static final int tab_hengtiao=0x7f020181;
    public static final int tab_item_selector=0x7f020182;
    public static final int tab_party_normal=0x7f020183;
    public static final int tab_party_pressed=0x7f020184;
    public static final int tab_party_selector=0x7f020185;
    public static final int tab_person_normal=0x7f020186;
    public static final int tab_person_pressed=0x7f020187;
    public static final int tab_person_selector=0x7f020188;
    /**
     * tab_cricle, tab_party and tab_person each form a normal, pressed, selector triple, while
     * tab_work_selector at 0x7f020189 has no normal or pressed partner in this list.
     */
    public static final int tab_work_selector=0x7f020189;
    public static final int tele=0x7f02018a;
    public static final int textview_party_act_detail1=0x7f02018b;
    public static final int textview_party_act_detail2=0x7f02018c;
    public static final int time_mark_icon=0x7f02018d;
    public static final int title_bar_back_btn=0x7f02018e;
    public static final int tittle_switch=0x7f02018f;
    public static final int trans_bg_icon=0x7f020190;
    public static final int transparent_dialog=0x7f020191;
    public static final int triangle_icon=0x7f020192;
    public static final int type_select_btn_nor=0x7f020193;
    public static final int user_info_modify_icon=0x7f020194;
    public static final int useradata_v_icon=0x7f020195;
    public static final int userdata_age_background=0x7f020196;
    /**
     * The nine words used by send_*_selector reappear here as userdata_*_icon and userdata_*_icon1
     * pairs, with icon1 one above icon in every pair, e.g. 0x7f020197 and 0x7f020198; lovegray,
     * lovelight and message fall between humor and ontime, and stargray and starlight between
     * smart and talk, so the pairs are not evenly spaced.
     */
    public static final int userdata_beautiful_icon=0x7f020197;
    public static final int userdata_beautiful_icon1=0x7f020198;
    public static final int userdata_cute_icon=0x7f020199;
    public static final int userdata_cute_icon1=0x7f02019a;
    public static final int userdata_enthusiasm_icon=0x7f02019b;
    public static final int userdata_enthusiasm_icon1=0x7f02019c;
    public static final int userdata_generous_icon=0x7f02019d;
    public static final int userdata_generous_icon1=0x7f02019e;
    public static final int userdata_gentleman_icon=0x7f02019f;
    public static final int userdata_gentleman_icon1=0x7f0201a0;
    public static final int userdata_humor_icon=0x7f0201a1;
    public static final int userdata_humor_icon1=0x7f0201a2;
    public static final int userdata_lovegray_icon=0x7f0201a3;
    public static final int userdata_lovelight_icon=0x7f0201a4;
    public static final int userdata_message_icon=0x7f0201a5;
    public static final int userdata_ontime_icon=0x7f0201a6;
    public static final int userdata_ontime_icon1=0x7f0201a7;
    public static final int userdata_smart_icon=0x7f0201a8;
    public static final int userdata_smart_icon1=0x7f0201a9;
    public static final int userdata_stargray_icon=0x7f0201aa;
    public static final int userdata_starlight_icon=0x7f0201ab;
    public static final int userdata_talk_icon=0x7f0201ac;
    public static final int userdata_talk_icon1=0x7f0201ad;
    /**
     * The three userstate names hold 0x7f0201ae to 0x7f0201b0 and sort as buzy, disturb, on.
     */
    public static final int userstate_buzy=0x7f0201ae;
    public static final int userstate_disturb=0x7f0201af;
    public static final int userstate_on=0x7f0201b0;
    public static final int vertical_line=0x7f0201b1;
    public static final int work_address_icon=0x7f0201b2;
    public static final int write_icon=0x7f0201b3;
    /**
     * Highest value, 0x7f0201b4; 0x1b4 is 436, so with the first entry at offset zero the class
     * holds 437 constants and every int from 0x7f020000 to here is used exactly once.
     */
    public static final int xlistview_arrow=0x7f0201b4;
}
