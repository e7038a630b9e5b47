/*
 * Holds the int ids for the app's drawable images and backgrounds as compile-time constants that
 * other classes read by name, such as DrawableResources.icon. Every value lies between 2130837504
 * (0x7f020000) and 2130837652, with no gaps and no repeats, though the declaration order is not
 * numeric. Because the fields are static final ints with constant initialisers, the compiler
 * copies their values into the classes that use them. Changing a number therefore takes effect
 * only after those classes are recompiled, and the constants can serve as switch case labels.
 */
package com.evrarel.enetraffic;

/**
 * Declares static constants only, so callers read the fields through the class name and never need
 * an instance.
 */
public final class DrawableResources {

	/**
	 * This first group is numerically the top of the range (2130837636 to 2130837652) even though
	 * it is declared first. Where it sits has no effect, because a constant's value does not
	 * depend on where it is declared. A new drawable id should continue from 2130837653 so that it
	 * does not collide with an existing one.
	 */
	public static final int background_holo_dark=2130837636;
    public static final int bright_foreground_holo_dark=2130837637;
    public static final int bright_foreground_disabled_holo_dark=2130837638;
    public static final int dialog_button_divider_light=2130837639;
    public static final int dialog_button_divider_dark=2130837640;
    public static final int push_menu_box_pressed=2130837641;
    public static final int ltgray=2130837642;
    public static final int ltyellow=2130837643;
    public static final int popup_bg=2130837644;
    public static final int menu_box_pressed=2130837645;
    public static final int widget_edit_block_bg_normal=2130837646;
    public static final int transparent_background=2130837647;
    public static final int list_background=2130837648;
    public static final int domarket_list_item_single_normal=2130837649;
    public static final int domarket_list_item_single_press=2130837650;
    public static final int domarket_list_item_double_normal=2130837651;
    public static final int domarket_list_item_double_press=2130837652;

	/**
	 * The bulk of the ids run upward from 2130837506 here to transparent at 2130837635, which
	 * connects directly to background_holo_dark at 2130837636 above.
	 */
	public static final int block_blue1_bg=2130837506;
	public static final int block_blue_bg=2130837507;
	public static final int block_green_bg=2130837508;
	public static final int block_orange_bg=2130837509;
	public static final int block_title_gray_bottom=2130837510;
	public static final int block_title_gray_bottom1=2130837511;
	public static final int block_title_gray_top=2130837512;
	public static final int button_blue_bg=2130837513;
	public static final int button_blue_normal=2130837514;
	public static final int button_blue_pressed=2130837515;
	public static final int container=2130837516;
	public static final int container_front_c=2130837517;
	public static final int dialog_btn_left_holo_dark=2130837518;
	public static final int dialog_btn_left_holo_light=2130837519;
	public static final int dialog_btn_left_pressed_holo_dark=2130837520;
	public static final int dialog_btn_left_pressed_holo_light=2130837521;
	public static final int dialog_btn_middle_holo_dark=2130837522;
	public static final int dialog_btn_middle_holo_light=2130837523;
	public static final int dialog_btn_middle_pressed_holo_dark=2130837524;
	public static final int dialog_btn_middle_pressed_holo_light=2130837525;
	public static final int dialog_btn_right_holo_dark=2130837526;
	public static final int dialog_btn_right_holo_light=2130837527;
	public static final int dialog_btn_right_pressed_holo_dark=2130837528;
	public static final int dialog_btn_right_pressed_holo_dark2=2130837529;
	public static final int dialog_btn_right_pressed_holo_light=2130837530;
	public static final int dialog_btn_single_holo_dark=2130837531;
	public static final int dialog_btn_single_holo_light=2130837532;
	public static final int dialog_btn_single_pressed_holo_dark=2130837533;
	public static final int dialog_btn_single_pressed_holo_light=2130837534;
	public static final int dialog_full_holo_dark=2130837535;
	public static final int dialog_full_holo_light=2130837536;
	public static final int domarket_list_item_double_bg=2130837537;
	public static final int domarket_list_item_single_bg=2130837538;
	public static final int domarket_noimage=2130837539;
	public static final int domo_back=2130837540;
	public static final int domo_button_bg=2130837541;
	public static final int domo_checkbox=2130837542;
	public static final int domo_checkbox_bg=2130837543;
	public static final int domo_checkbox_press=2130837544;
	public static final int domo_exit=2130837545;
	public static final int domo_goup=2130837546;
	public static final int domo_help=2130837547;
	public static final int domo_help_item_bg=2130837548;
	public static final int domo_hline=2130837549;
	public static final int domo_hline_t=2130837550;
	public static final int domo_listview_divider_horizontal=2130837551;
	public static final int domo_logo=2130837552;
	public static final int domo_logo_down=2130837553;
	public static final int domo_market=2130837554;
	public static final int domo_menu_item_bg=2130837555;
	public static final int domo_more=2130837556;
	public static final int domo_rate=2130837557;
	public static final int domo_search=2130837558;
	public static final int domo_setting=2130837559;
	public static final int domo_share=2130837560;
	public static final int domo_switch_bg=2130837561;
	public static final int domo_switch_slide=2130837562;
	public static final int domo_tabs_bg=2130837563;
	public static final int domo_tabs_item_bg=2130837564;
	public static final int domo_tabs_toolbar_bg=2130837565;
	public static final int domo_titlebar_bg=2130837566;
	public static final int domo_toolbar_bg=2130837567;
	public static final int domo_user_center=2130837568;
	public static final int domo_vline=2130837569;
	public static final int edittext_holo_light=2130837570;
	public static final int ent_widget_left_btn_bg=2130837571;
	public static final int ent_widget_right_btn_bg=2130837572;
	public static final int firewall=2130837573;
	public static final int firewall_allow_all=2130837574;
	public static final int firewall_close_all=2130837575;
	public static final int firewall_down=2130837576;
	public static final int firewall_off=2130837577;
	public static final int firewall_on=2130837578;
	public static final int flow_group_flag=2130837579;
	public static final int godown=2130837580;
	public static final int godown_down=2130837581;
	public static final int goup=2130837582;
	public static final int goup_down=2130837583;
	public static final int grouplist_title_arrow_down=2130837584;
	public static final int hline_t=2130837585;
	public static final int icon=2130837586;
	public static final int list_divider_holo_light=2130837587;
	public static final int mobile_network=2130837588;
	public static final int mobile_network_down=2130837589;
	public static final int net_allow_no=2130837590;
	public static final int net_allow_yes=2130837591;
	public static final int notification_bg_normal=2130837592;
	public static final int notify_icon=2130837593;
	public static final int p1_block=2130837595;
	/**
	 * p1 is declared after p1_block but has the lower value (2130837594 against 2130837595), so
	 * the source order here is not the numeric order.
	 */
	public static final int p1=2130837594;
	public static final int p2_block=2130837596;
	public static final int p3_block=2130837597;
	public static final int p4_block=2130837598;
	public static final int p5_block=2130837599;
	public static final int p6_block=2130837600;
	public static final int pop_bg_gray=2130837601;
	public static final int popup_inline_error=2130837602;
	public static final int popup_menu_item_bg=2130837603;
	public static final int progressbar_bg=2130837604;
	public static final int push_dialog_button_bg=2130837606;
	public static final int push_dialog_button_down=2130837607;
	/**
	 * push_dialog_button is out of line in the same way: 2130837605 sits below
	 * push_dialog_button_bg (2130837606) and push_dialog_button_down (2130837607), which are
	 * declared before it.
	 */
	public static final int push_dialog_button=2130837605;
	public static final int push_dialog_footer_bg=2130837608;
	public static final int push_dialog_mid_bg=2130837609;
	public static final int push_dialog_title_bg=2130837610;
	public static final int sort=2130837611;
	public static final int textfield_default_holo_light=2130837612;
	public static final int textfield_disabled_focused_holo_light=2130837613;
	public static final int textfield_disabled_holo_light=2130837614;
	public static final int textfield_focused_holo_light=2130837615;
	public static final int widget2x1_flow_bg=2130837616;
	public static final int widget2x1_flow_default=2130837617;
	public static final int widget2x1_flow_press=2130837618;
	public static final int widget4x1_flow_bg=2130837619;
	public static final int widget4x1_flow_default=2130837620;
	public static final int widget4x1_flow_press=2130837621;
	public static final int widget_apn_off=2130837622;
	public static final int widget_apn_on=2130837623;
	public static final int widget_left_btn=2130837624;
	public static final int widget_left_btn_press=2130837625;
	public static final int widget_right_btn=2130837626;
	public static final int widget_right_btn_press=2130837627;
	public static final int widget_wifi_off=2130837628;
	public static final int widget_wifi_on=2130837629;
	public static final int wifi=2130837630;
	public static final int wifi_down=2130837631;
	/**
	 * These four sit in the drawable range, so they are drawable ids and not colour values. They
	 * should be passed to drawable lookups, not used as ARGB ints.
	 */
	public static final int white=2130837632;
	public static final int black=2130837633;
	public static final int red=2130837634;
	public static final int transparent=2130837635;

	
    /**
     * a0 is the lowest drawable id (2130837504, which is 0x7f020000), and a000 follows at
     * 2130837505. They fill the two slots below block_blue1_bg at 2130837506.
     */
    public static final int a0 = 2130837504;
    public static final int a000 = 2130837505;

}
