/*
 * Holds the int ids of the app's text strings, written in hex, for use wherever a string id is
 * expected. The values cover 0x7f090000 to 0x7f090067 with no gaps or repeats, but the declaration
 * order is scattered, so the next free value comes from the highest number, not the last line. The
 * fields are compile-time constants, so their values are copied into the classes that use them.
 */
package com.evrarel.enetraffic;

public final class StringResources {

    /**
     * The first few entries are out of order: app_detail_title is 0x7f090008, while domo_share_by,
     * app_name and firewall_name (0x7f090000 to 0x7f090002) come after it or much further down.
     */
    public static final int app_detail_title = 0x7f090008;
    public static final int app_name=0x7f090001;
    public static final int domo_share_by=0x7f090000;
    public static final int domo_ok=0x7f090009;
    public static final int widget_name_4x1=0x7f090003;
    public static final int widget_name_2x1=0x7f090004;
    public static final int ent_widget_situation_normal=0x7f090005;
    public static final int ent_widget_situation_over=0x7f090006;
    public static final int ent_widget_month_used_percent_title=0x7f090007;
    
    public static final int ent_summary_month_total_title=0x7f09000c;
    public static final int ent_summary_month_used_title=0x7f09000d;
    public static final int flow_remain_month_title=0x7f09000e;
    public static final int flow_none_remain_month_title=0x7f09000f;
    public static final int remain_everyday_flow_avg=0x7f090017;
    public static final int today_used_flow=0x7f090018;
    public static final int month_remaining_flow=0x7f090019;
    public static final int flow_used_top_three_apps=0x7f09001a;
    public static final int flow_used_apps_more=0x7f09001b;
    public static final int flow_snd=0x7f09001c;
    public static final int flow_rcv=0x7f09001d;
    /**
     * toast_bin_installed (0x7f090020) is declared before loading_firewall_data_msg (0x7f09001e)
     * and loading_data_title (0x7f09001f), even though it has the higher value.
     */
    public static final int toast_bin_installed=0x7f090020;
    public static final int loading_firewall_data_msg=0x7f09001e;
    public static final int loading_data_title=0x7f09001f;
    public static final int working=0x7f090021;
    public static final int applying_rules=0x7f090022;
    public static final int saving_rules=0x7f090023;
    public static final int deleting_rules=0x7f090024;
    public static final int rules_enable_all=0x7f090025;
    public static final int rules_disable_all=0x7f090026;
    public static final int open_firewall=0x7f090027;
    public static final int open_firewall_summary=0x7f090028;
    public static final int firewall_on=0x7f090029;
    public static final int firewall_off=0x7f09002a;
    public static final int data_refresh_failed=0x7f09002b;
    /**
     * only_support_sdk (0x7f09002d) and toast_error_enabling (0x7f09002c) are swapped relative to
     * their values. The same goes for apply_iptables_error (0x7f09002f), which is declared after
     * 0x7f090030 and 0x7f090031.
     */
    public static final int only_support_sdk=0x7f09002d;
    public static final int toast_error_enabling=0x7f09002c;
    public static final int error_refreshing_iptables=0x7f09002e;
    public static final int error_purge_iptables_code=0x7f090030;
    public static final int error_purge_iptables=0x7f090031;
    public static final int root_access_deny=0x7f090032;
    public static final int apply_iptables_error=0x7f09002f;
    public static final int error_install_binary_file=0x7f090033;
    public static final int error_writing_prefs=0x7f090034;
    public static final int sort_by_name=0x7f090035;
    public static final int sort_by_flow=0x7f090036;
    public static final int wifi_allow_front=0x7f090037;
    public static final int net_allow_front=0x7f090038;
    /**
     * The update strings take 0x7f09000a and 0x7f09000b. That fills the gap between domo_ok
     * (0x7f090009) and ent_summary_month_total_title (0x7f09000c) declared earlier.
     */
    public static final int domo_update_title=0x7f09000a;
    public static final int domo_update_content=0x7f09000b;
    public static final int wifi_open_alert=0x7f090040;
    public static final int opening_wifi=0x7f090041;
    public static final int closing_wifi=0x7f090042;
    public static final int opening_apn=0x7f090043;
    public static final int closing_apn=0x7f090044;
    public static final int open_failed=0x7f090045;
    public static final int close_failed=0x7f090046;
    public static final int flow_categary=0x7f090047;
    public static final int month_total_flow_title=0x7f090048;
    public static final int month_total_flow_sumary=0x7f090049;
    public static final int month_sheet_date_title=0x7f09004a;
    public static final int month_sheet_date_sumary=0x7f09004b;
    public static final int month_warning_line_title=0x7f09004c;
    public static final int month_warning_line_sumary=0x7f09004d;
    public static final int user_used_flow_manual_title=0x7f09004e;
    public static final int notify_categary=0x7f09004f;
    /**
     * There is a gap here between notify_categary (0x7f09004f) and month_over_line_warning_title
     * (0x7f090052). The two missing values, 0x7f090050 and 0x7f090051, are used further down by
     * the flow_changing_notify strings.
     */
    public static final int month_over_line_warning_title=0x7f090052;
    public static final int month_over_line_warning_sumary=0x7f090053;
    public static final int today_over_line_warning_title=0x7f090054;
    public static final int today_over_line_warning_sumary=0x7f090055;
    public static final int domo_help=0x7f090057;
    public static final int domo_setting=0x7f090056;
    public static final int domo_apps=0x7f090058;
    public static final int domo_center=0x7f09005a;
    public static final int domo_search_input_tip=0x7f09005b;
    public static final int domo_share_message=0x7f09005c;
    public static final int domo_share_message_title=0x7f09005d;
    public static final int domo_exit_tip=0x7f09005e;
    public static final int domo_cancel=0x7f09005f;
    public static final int domo_yes=0x7f090060;
    public static final int domo_rate=0x7f090061;
    /**
     * loading_text holds 0x7f090064, the highest value in this part of the file. no_items
     * (0x7f090062) and setting (0x7f090063) are declared after it.
     */
    public static final int loading_text=0x7f090064;
    public static final int no_items = 0x7f090062;
    
    public static final int setting = 0x7f090063;
    
    /**
     * flow_month_used_flow_title, at 0x7f090067, is the highest string id, so a new string should
     * start at 0x7f090068.
     */
    public static final int flow_month_used_flow_title = 0x7f090067;
    
    public static final int network_disconnect_title = 0x7f090066;
    public static final int network_disconnect_msg = 0x7f090065;
    public static final int flow_changing_notify_title = 0x7f090050;
    public static final int flow_changing_notify_summary = 0x7f090051;
    
    /**
     * This group fills 0x7f090010 to 0x7f090016, the gap left between flow_none_remain_month_title
     * (0x7f09000f) and remain_everyday_flow_avg (0x7f090017).
     */
    public static final int flow_not_enough=0x7f090012;
    public static final int flow_over_warning_line=0x7f090013;
    public static final int take_care_use_flow=0x7f090014;
    public static final int over_avg_daily_flow_summary=0x7f090015;
    public static final int over_avg_daily_flow=0x7f090016;
    public static final int flow_situation_normal=0x7f090010;
    public static final int flow_situation_over=0x7f090011;
    

    public static final int domo_share=0x7f090059;
    
    public static final int sort=0x7f09003c;
    public static final int refresh=0x7f09003d;
    
    public static final int state_on=0x7f09003e;
    public static final int state_off=0x7f09003f;
    /**
     * firewall_name is 0x7f090002, one of the lowest ids, even though it is declared near the end.
     * The switch names below it run backwards: 0x7f09003b, 0x7f09003a, 0x7f090039.
     */
    public static final int firewall_name = 0x7f090002;
    public static final int net_firewall=0x7f09003b;
    public static final int wifi_switch=0x7f09003a;
    public static final int apn_switch=0x7f090039;
}
