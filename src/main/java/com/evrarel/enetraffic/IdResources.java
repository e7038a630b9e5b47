/*
 * Holds the int ids that name individual views inside the app's layouts, such as the custom dialog
 * parts, tabs, the firewall list rows, summary fields, widgets and push dialogs. These are static
 * final compile-time constants, so their values are copied into the classes that use them. Most
 * are written in decimal and a final group in hex, but together they form one gap-free run from
 * 2131165184 (0x7f070000) to 2131165298. The run shares no number with the drawable, layout,
 * string or style constants, so an id from one class cannot be mistaken for one from another.
 */
package com.evrarel.enetraffic;

public final class IdResources {
	/**
	 * 2131165192 is 0x7f070008, one past onLongPress (0x7f070007) in the hex group at the end. The
	 * decimal ids continue the hex ones rather than starting a separate range.
	 */
	public static final int domo_adview = 2131165192;
	
	/**
	 * The custom_dialog views take 2131165193 through 2131165210 in the order they are declared.
	 * Inserting a new view here would mean renumbering everything after it, so new ids belong
	 * after the current maximum.
	 */
	public static final int custom_dialog_panelLayout = 2131165193;
    public static final int custom_dialog_animView = 2131165194;
    public static final int custom_dialog_parentPanel = 2131165195;
    public static final int custom_dialog_topPanel = 2131165196;
    public static final int custom_dialog_icon = 2131165197;
    public static final int custom_dialog_title = 2131165198;
    public static final int custom_dialog_titleDivider = 2131165199;
    public static final int custom_dialog_middlePanel = 2131165200;
    public static final int custom_dialog_scrollView = 2131165201;
    public static final int custom_dialog_message = 2131165202;
    public static final int custom_dialog_list = 2131165203;
    public static final int custom_dialog_bottomPanel = 2131165204;
    public static final int custom_dialog_bottomDivider = 2131165205;
    public static final int custom_dialog_cancel = 2131165206;
    public static final int custom_dialog_mid_divider = 2131165207;
    public static final int custom_dialog_mid_button = 2131165208;
    public static final int custom_dialog_ok_divider = 2131165209;
    public static final int custom_dialog_ok = 2131165210;
    
    public static final int tabs_layout=2131165211;
    public static final int tabs=2131165212;
	public static final int pager=2131165213;
	
	public static final int domarket_alert_text=2131165214;
	
	public static final int main_title_textview=2131165215;
	public static final int domo_help_back_button=2131165216;
	
	public static final int domo_help_list=2131165217;
	public static final int help_item_icon=2131165218;
    public static final int help_item_content=2131165219;
    
    public static final int domo_menu_scroller=2131165220;
    public static final int domo_menu_tracks=2131165221;
    public static final int domo_menu_item_icon = 2131165222;
    public static final int domo_menu_item_title = 2131165223;
	
    /**
     * The firewall row ids mix the etraffic_ and ent_ prefixes but still form one consecutive
     * block (2131165224 to 2131165229). Code that finds these views must use the exact names as
     * written here.
     */
    public static final int etraffic_firewall_apps_item_app_icon = 2131165224;
    public static final int etraffic_firewall_apps_item_app_name = 2131165225;
    public static final int etraffic_firewall_apps_item_rcv_flow = 2131165226;
    public static final int etraffic_firewall_apps_item_snd_flow = 2131165227;
    public static final int ent_firewall_apps_item_wifi_switch = 2131165228;
    public static final int ent_firewall_apps_item_3g_switch = 2131165229;
    
    public static final int list_item_scroll=2131165230;
    public static final int list_item_group=2131165231;
    
    public static final int main_search_bar=2131165232;
    public static final int domo_main_search_edittext=2131165233;
    public static final int domo_main_search_bar_button=2131165234;
    public static final int domo_main_search_back_button=2131165235;
    public static final int domo_main_title_bar=2131165236;
    public static final int domo_main_progressbar=2131165237;
    public static final int domo_main_search_button_vline=2131165238;
    public static final int domo_main_search_button=2131165239;
    public static final int domo_main_market=2131165240;
    public static final int domo_main_domo_button=2131165241;
    
    /**
     * The firewall page controls follow straight on from the row ids (2131165242 to 2131165247).
     */
    public static final int ent_firewall_page_apps_list = 2131165242;
    public static final int ent_firewall_page_sort_btn = 2131165243;
    public static final int ent_firewall_page_firewall_switch_btn = 2131165244;
    public static final int ent_firewall_page_firewall_state = 2131165245;
    public static final int ent_firewall_page_firewall_enable_all = 2131165246;
    public static final int ent_firewall_page_firewall_disable_all = 2131165247;
    
    public static final int ent_flow_changing_notify_flowinfo = 2131165248;
    public static final int ent_flow_changing_notify_progress = 2131165249;
    public static final int ent_flow_changing_used_percent = 2131165250;
    
    public static final int main_header_bar = 2131165251;
    
    public static final int main_content = 2131165252;
    
    /**
     * The home page switch and state views take 2131165253 to 2131165257.
     */
    public static final int ent_home_page_apn_switch_btn = 2131165253;
    public static final int ent_home_page_apn_state = 2131165254;
    public static final int ent_home_page_wifi_switch_btn = 2131165255;
    public static final int ent_home_page_wifi_state = 2131165256;
    public static final int ent_home_page_fire_wall_btn = 2131165257;
    
    /**
     * The summary block runs 2131165258 to 2131165269. It pairs an icon with a flow field for each
     * of the top three entries.
     */
    public static final int ent_summary_content_flow_month_summary = 2131165258;
    public static final int ent_summary_content_flow_today_used = 2131165259;
    public static final int ent_summary_content_flow_remain_everday = 2131165260;
    public static final int ent_summary_content_flow_remain_month_title = 2131165261;
    public static final int ent_summary_content_flow_remain_month = 2131165262;
    public static final int ent_summary_content_top1_icon = 2131165263;
    public static final int ent_summary_content_flow_top1 = 2131165264;
    public static final int ent_summary_content_top2_icon = 2131165265;
    public static final int ent_summary_content_flow_top2 = 2131165266;
    public static final int ent_summary_content_top3_icon = 2131165267;
    public static final int ent_summary_content_flow_top3 = 2131165268;
    public static final int ent_summary_content_flow_more = 2131165269;
    
    public static final int ent_topx_app_item_icon = 2131165270;
    public static final int ent_topx_app_item_flwo_used = 2131165271;
    
    /**
     * The 2x1 and 4x1 widget views share the same id space. Their names differ only by the
     * widget2x1 and widget4x1 part, so picking the wrong constant would compile but would not find
     * the view.
     */
    public static final int ent_widget2x1_flow_layout = 2131165272;
    public static final int ent_widget2x1_flow_info = 2131165273;
    public static final int ent_widget2x1_flow_progress = 2131165274;
    public static final int ent_widget2x1_flow_used_percent = 2131165275;
    
    public static final int ent_widget4x1_layout = 2131165276;
    public static final int ent_widget4x1_wifi = 2131165277;
    public static final int ent_widget4x1_flow_layout = 2131165278;
    public static final int ent_widget4x1_flow_info = 2131165279;
    public static final int ent_widget4x1_flow_progress = 2131165280;
    public static final int ent_widget4x1_flow_used_percent = 2131165281;
    public static final int ent_widget4x1_apn = 2131165282;
    
    public static final int list_item_sub_icon = 2131165283;
    public static final int list_item_sub_name = 2131165284;
    
    public static final int message = 2131165285;
    
    public static final int progress = 2131165286;
    public static final int progress_percent = 2131165287;
    public static final int progress_number = 2131165288;
    
    public static final int body = 2131165289;
    
    /**
     * push_dialog_button1 to button3 end the decimal run at 2131165298, so the next free id is
     * 2131165299.
     */
    public static final int push_dialog_title = 2131165290;
    public static final int push_dialog_top_content = 2131165291;
    public static final int push_dialog_content_icon = 2131165292;
    public static final int push_dialog_content_maintitle = 2131165293;
    public static final int push_dialog_content_subtitle = 2131165294;
    public static final int push_dialog_content_msg = 2131165295;
    public static final int push_dialog_button1 = 2131165296;
    public static final int push_dialog_button2 = 2131165297;
    public static final int push_dialog_button3 = 2131165298;
    
    /**
     * The hex entries are the same kind of id as the decimal ones. For example, flingRight
     * 0x7f070001 equals 2131165185, so a decimal id added elsewhere must not land on 2131165184 to
     * 2131165191.
     */
    public static final int flingRight = 0x7f070001;
    public static final int flingLeft = 0x7f070002;
    public static final int slideRight = 0x7f070003;
    public static final int slideLeft = 0x7f070004;
    public static final int onDown = 0x7f070005;
    public static final int onMove = 0x7f070006;
    public static final int onLongPress = 0x7f070007;
    /**
     * clickRemove is declared last but holds the lowest id, 0x7f070000 (2131165184).
     */
    public static final int clickRemove = 0x7f070000;
    

}
