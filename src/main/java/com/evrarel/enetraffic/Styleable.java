/*
 * Holds five fixed int tables, each paired with a group of named index constants that pick one
 * slot in that table. A lookup reads a table with one of its own constants, for example
 * CustomDialog[CustomDialog_dialogTitleTextColor] is the value at slot 1. The tables have no
 * initializer at declaration; the static block fills all five once, when the class is first
 * initialized. All five groups of constants are complete, so each index from zero to the table
 * length minus one is named exactly once.
 */
package com.evrarel.enetraffic;

public final class Styleable
{
    /**
     * Fourteen slots; the fourteen CustomDialog_ constants cover indices 0 to 13. For example,
     * dialogFullBackground = 0 picks the first slot and dialogRightButtonTextColor = 13 picks the
     * last.
     */
    public static final int[] CustomDialog;
    public static final int CustomDialog_dialogBottomDivider = 5;
    public static final int CustomDialog_dialogButtonDivider = 6;
    public static final int CustomDialog_dialogFullBackground = 0;
    public static final int CustomDialog_dialogLeftButtonBackground = 8;
    public static final int CustomDialog_dialogLeftButtonTextColor = 11;
    public static final int CustomDialog_dialogMessageTextColor = 4;
    public static final int CustomDialog_dialogMiddleButtonBackground = 9;
    public static final int CustomDialog_dialogMiddleButtonTextColor = 12;
    public static final int CustomDialog_dialogRightButtonBackground = 10;
    public static final int CustomDialog_dialogRightButtonTextColor = 13;
    public static final int CustomDialog_dialogSingleButtonBackground = 7;
    public static final int CustomDialog_dialogTitleDivider = 3;
    public static final int CustomDialog_dialogTitleShadowColor = 2;
    public static final int CustomDialog_dialogTitleTextColor = 1;
    /**
     * Two slots: srcColor picks index 0 and snagColor picks index 1.
     */
    public static final int[] DragLayer;
    public static final int DragLayer_snagColor = 1;
    public static final int DragLayer_srcColor = 0;
    /**
     * Seventeen slots; the seventeen DragSortListView_ constants cover indices 0 to 16. For
     * example, collapsed_height = 0 picks the first slot and use_default_controller = 16 picks the
     * last.
     */
    public static final int[] DragSortListView;
    public static final int DragSortListView_click_remove_id = 15;
    public static final int DragSortListView_collapsed_height = 0;
    public static final int DragSortListView_drag_enabled = 10;
    public static final int DragSortListView_drag_handle_id = 14;
    public static final int DragSortListView_drag_scroll_start = 1;
    public static final int DragSortListView_drag_start_mode = 13;
    public static final int DragSortListView_drop_animation_duration = 9;
    public static final int DragSortListView_float_alpha = 6;
    public static final int DragSortListView_float_background_color = 3;
    public static final int DragSortListView_max_drag_scroll_speed = 2;
    public static final int DragSortListView_remove_animation_duration = 8;
    public static final int DragSortListView_remove_enabled = 12;
    public static final int DragSortListView_remove_mode = 4;
    public static final int DragSortListView_slide_shuffle_speed = 7;
    public static final int DragSortListView_sort_enabled = 11;
    public static final int DragSortListView_track_drag_sort = 5;
    public static final int DragSortListView_use_default_controller = 16;
    /**
     * Two slots: pagerMarginWidth picks index 0 and pagerMarginColor picks index 1.
     */
    public static final int[] FlowView;
    public static final int FlowView_pagerMarginColor = 1;
    public static final int FlowView_pagerMarginWidth = 0;
    /**
     * Twelve slots; the twelve ViewPagerTabs_ constants cover indices 0 to 11. For example,
     * backgroundColor = 0 picks the first slot and outsideOffset = 11 picks the last.
     */
    public static final int[] ViewPagerTabs;
    public static final int ViewPagerTabs_backgroundColor = 0;
    public static final int ViewPagerTabs_backgroundColorPressed = 1;
    public static final int ViewPagerTabs_lineColorCenter = 4;
    public static final int ViewPagerTabs_lineHeight = 5;
    public static final int ViewPagerTabs_outsideOffset = 11;
    public static final int ViewPagerTabs_tabPaddingBottom = 9;
    public static final int ViewPagerTabs_tabPaddingLeft = 6;
    public static final int ViewPagerTabs_tabPaddingRight = 8;
    public static final int ViewPagerTabs_tabPaddingTop = 7;
    public static final int ViewPagerTabs_textColor = 2;
    public static final int ViewPagerTabs_textColorCenter = 3;
    public static final int ViewPagerTabs_textSize = 10;

    /**
     * The final arrays are assigned here exactly once, in a different order from their
     * declarations: DragLayer, FlowView, CustomDialog, DragSortListView, ViewPagerTabs. Across the
     * 47 slots, each value is one more than the one before it.
     */
    static
    {
        int[] arrayOfInt1 = new int[2];

        arrayOfInt1[0] = 2130771968;

        arrayOfInt1[1] = 2130771969;

        DragLayer = arrayOfInt1;

        int[] arrayOfInt2 = new int[2];

        arrayOfInt2[0] = 2130771970;

        arrayOfInt2[1] = 2130771971;

        FlowView = arrayOfInt2;

        // The size is 14 because the highest CustomDialog_ index is 13. A new constant needs a
        // larger array and a filled slot here, or reading that slot fails.
        int[] arrayOfInt3 = new int[14];

        arrayOfInt3[0] = 2130771972;

        arrayOfInt3[1] = 2130771973;

        arrayOfInt3[2] = 2130771974;

        arrayOfInt3[3] = 2130771975;

        arrayOfInt3[4] = 2130771976;

        arrayOfInt3[5] = 2130771977;

        arrayOfInt3[6] = 2130771978;

        arrayOfInt3[7] = 2130771979;

        arrayOfInt3[8] = 2130771980;

        arrayOfInt3[9] = 2130771981;

        arrayOfInt3[10] = 2130771982;

        arrayOfInt3[11] = 2130771983;

        arrayOfInt3[12] = 2130771984;

        arrayOfInt3[13] = 2130771985;

        CustomDialog = arrayOfInt3;

        // The size is 17 so that DragSortListView_use_default_controller = 16 stays in range.
        int[] arrayOfInt4 = new int[17];

        arrayOfInt4[0] = 2130771986;

        arrayOfInt4[1] = 2130771987;

        arrayOfInt4[2] = 2130771988;

        arrayOfInt4[3] = 2130771989;

        arrayOfInt4[4] = 2130771990;

        arrayOfInt4[5] = 2130771991;

        arrayOfInt4[6] = 2130771992;

        arrayOfInt4[7] = 2130771993;

        arrayOfInt4[8] = 2130771994;

        arrayOfInt4[9] = 2130771995;

        arrayOfInt4[10] = 2130771996;

        arrayOfInt4[11] = 2130771997;

        arrayOfInt4[12] = 2130771998;

        arrayOfInt4[13] = 2130771999;

        arrayOfInt4[14] = 2130772000;

        arrayOfInt4[15] = 2130772001;

        arrayOfInt4[16] = 2130772002;

        DragSortListView = arrayOfInt4;

        // The size is 12 so that ViewPagerTabs_outsideOffset = 11 stays in range.
        int[] arrayOfInt5 = new int[12];

        arrayOfInt5[0] = 2130772003;

        arrayOfInt5[1] = 2130772004;

        arrayOfInt5[2] = 2130772005;

        arrayOfInt5[3] = 2130772006;

        arrayOfInt5[4] = 2130772007;

        arrayOfInt5[5] = 2130772008;

        arrayOfInt5[6] = 2130772009;

        arrayOfInt5[7] = 2130772010;

        arrayOfInt5[8] = 2130772011;

        arrayOfInt5[9] = 2130772012;

        arrayOfInt5[10] = 2130772013;

        arrayOfInt5[11] = 2130772014;

        ViewPagerTabs = arrayOfInt5;
    }
}
