/*
 * Holds the int ids of the app's layout files, written in hex. They run in declaration order from
 * 0x7f030000 (custom_dialog_holo) to 0x7f030016 (push_dialog), with no gaps. Being compile-time
 * constants, their values are copied into the classes that use them.
 */
package com.evrarel.enetraffic;

public final class LayoutResources {

    /**
     * A new layout id should take 0x7f030017, the next value after push_dialog.
     */
    public static final int custom_dialog_holo = 0x7f030000;
    public static final int domarket = 0x7f030001;
    public static final int domarket_list = 0x7f030002;
    public static final int domarket_list_item = 0x7f030003;
    public static final int domo_footer = 0x7f030004;
    public static final int domo_help = 0x7f030005;
    public static final int domo_help_item = 0x7f030006;
    public static final int domo_menu = 0x7f030007;
    public static final int domo_menu_item = 0x7f030008;
    public static final int domo_setting = 0x7f030009;
    public static final int ent_firewall_apps_item = 0x7f03000a;
    public static final int ent_firewall_page = 0x7f03000b;
    public static final int ent_flow_changing_notify = 0x7f03000c;
    public static final int ent_home_page = 0x7f03000d;
    public static final int ent_summary_content = 0x7f03000e;
    public static final int ent_topx_app_item = 0x7f03000f;
    public static final int ent_widget2x1 = 0x7f030010;
    public static final int ent_widget4x1 = 0x7f030011;
    public static final int list_item_sub = 0x7f030012;
    public static final int popup_menu_item_layout = 0x7f030013;
    public static final int progress_dialog_horizontal = 0x7f030014;
    public static final int progress_dialog_spinner = 0x7f030015;
    public static final int push_dialog = 0x7f030016;

}
