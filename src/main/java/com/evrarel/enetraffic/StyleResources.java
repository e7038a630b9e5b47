/*
 * Holds the int ids of the app's styles and themes, written in decimal, for buttons, lists, title
 * bars, toolbars, menu animations and the settings theme. They run in declaration order from
 * 2131427328 (0x7f0b0000) to 2131427368, with no gaps. As compile-time constants, their values are
 * copied into the classes that use them.
 */
package com.evrarel.enetraffic;

public final class StyleResources {
	
	/**
	 * domo_checkbox holds the lowest style id, 2131427328, which is 0x7f0b0000. The next constant
	 * steps up by one.
	 */
	public static final int domo_checkbox=2131427328;
	
	public static final int Widget_Button=2131427329;
	public static final int Widget_Holo_Button_light=2131427330;
	public static final int list_menu_animations_popdown = 2131427331;
	public static final int list_menu_animations_popup = 2131427332;
	
	public static final int custom_dialog_holo_light = 2131427333;
	public static final int custom_dialog_holo_dark = 2131427334;
	public static final int popup_menu_text = 2131427335;

	public static final int domo_button = 2131427336;

	public static final int button_blue = 2131427337;

	public static final int domo_main_tab_bottom = 2131427338;

	public static final int domo_v_line = 2131427339;
	
	public static final int domo_h_line = 2131427340;

	public static final int domo_menu_text = 2131427341;

	public static final int domo_toolbar_sup_text = 2131427342;
	
	public static final int domo_toolbar = 2131427343;
	
	public static final int domo_toolbar_bar = 2131427344;
	
	public static final int domo_toolbar_button = 2131427345;
	
	public static final int domo_titlebar = 2131427346;
	
	public static final int domo_titlebar_bar = 2131427347;
	
	public static final int domo_titlebar_title = 2131427348;
	
	public static final int domo_titlebar_button = 2131427349;

	public static final int domo_titlebar_text = 2131427350;
	
	public static final int domo_titlebar_edittext = 2131427351;
	
	public static final int domo_titlebar_logo = 2131427352;

	public static final int domo_listview = 2131427353;

	public static final int domo_listview_item = 2131427354;

	public static final int domo_listview_item_icon = 2131427355;
	
	public static final int domo_listview_item_title = 2131427356;

	/**
	 * The domo_menu_animations entries fill 2131427357 to 2131427367. Each popdown and popup
	 * variant has its own consecutive id, so swapping two names would silently swap their
	 * animations.
	 */
	public static final int domo_menu_animations = 2131427357;

	public static final int domo_menu_animations_popdown = 2131427358;
	
	public static final int domo_menu_animations_popdown_center = 2131427359;

	public static final int domo_menu_animations_popdown_left = 2131427360;

	public static final int domo_menu_animations_popdown_right = 2131427361;

	public static final int domo_menu_animations_popdown_reflect = 2131427362;

	public static final int domo_menu_animations_popup = 2131427363;

	public static final int domo_menu_animations_popup_center = 2131427364;

	public static final int domo_menu_animations_popup_left = 2131427365;

	public static final int domo_menu_animations_popup_right = 2131427366;

	public static final int domo_menu_animations_popup_reflect = 2131427367;

	/**
	 * domo_setting_theme is the highest style id, 2131427368, so a new style should take
	 * 2131427369.
	 */
	public static final int domo_setting_theme = 2131427368;

}
