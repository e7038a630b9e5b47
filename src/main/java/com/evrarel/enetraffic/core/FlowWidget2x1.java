/*
 * Home-screen widget showing this month's remaining or overrun data and a usage bar, opening
 * FlowActivity when tapped. onUpdate and onReceive each build a fresh RemoteViews, fill it through
 * updateFlowViews and bindOpenFlowClick, then push it; onReceive does so only for the flow-changed
 * and prefs-changed actions and addresses every instance through componentName. Each refresh loads
 * settings, opens a FlowDatabase, reads the month figures and closes it.
 */
package com.evrarel.enetraffic.core;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.format.Formatter;
import android.widget.RemoteViews;

import com.evrarel.enetraffic.R;
import com.evrarel.enetraffic.activity.FlowActivity;
import com.evrarel.enetraffic.data.FlowStats;
import com.evrarel.enetraffic.data.FlowUtils;

/**
 * Provide flow info.
 * 
 */
public class FlowWidget2x1 extends AppWidgetProvider {
    /**
     * Must match this class's package and name, since onReceive updates all instances through it.
     */
    static final ComponentName componentName = new ComponentName("com.evrarel.enetraffic",
    "com.evrarel.enetraffic.core.FlowWidget2x1");
    
    private void bindOpenFlowClick(Context context, RemoteViews views) {
        final Intent intent = new Intent(context, FlowActivity.class);
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        views.setOnClickPendingIntent(R.id.ent_widget2x1_flow_layout, pendingIntent);
    }
    
    private void updateFlowViews(Context context, RemoteViews rv) {
        
        // Update flow.
        FlowUtils.loadSettings(context);
        FlowDatabase mDatabase = new FlowDatabase(context);
        mDatabase.open();
        
        // Get flow situation.
        long[] monthFlow = FlowStats.computeMonthlyFlow(context, mDatabase);
        long monthUsed = FlowStats.queryMonthUsed(mDatabase, FlowUtils.monthKey());
        // monthFlow[0] counts as remaining bytes when non-negative and as overrun when negative;
        // for example minus 5 MB shows the over text with 5 MB, both labels in red.
        if(monthFlow[0] >= 0) { // Normal
            rv.setTextViewText(R.id.ent_widget2x1_flow_info, context.getString(R.string.ent_widget_situation_normal, 
                    Formatter.formatFileSize(context, monthFlow[0])));
            
            rv.setTextColor(R.id.ent_widget2x1_flow_info, Color.BLACK);
            rv.setTextColor(R.id.ent_widget2x1_flow_used_percent, Color.WHITE);
        }
        else {
            rv.setTextViewText(R.id.ent_widget2x1_flow_info, context.getString(R.string.ent_widget_situation_over, 
                    Formatter.formatFileSize(context, Math.abs(monthFlow[0]))));
            
            rv.setTextColor(R.id.ent_widget2x1_flow_info, Color.RED);
            rv.setTextColor(R.id.ent_widget2x1_flow_used_percent, Color.RED);
        }
        
        // Converts monthTotalFlow from megabytes to bytes; the long literals keep the product from
        // overflowing int, e.g. 100 becomes 104,857,600.
        long monthTotal = FlowUtils.monthTotalFlow*1024L*1024L;
        // A zero or negative total cannot be divided by, so the bar and label show full.
        if(monthTotal <= 0) {
            rv.setProgressBar(R.id.ent_widget2x1_flow_progress, 100, 100, false);
            rv.setTextViewText(R.id.ent_widget2x1_flow_used_percent, context.getString(R.string.ent_widget_month_used_percent_title, "100"));
        }
        else {
            // The bar uses a 0 to 1000 scale with integer division: 300 MB used of 1000 MB gives
            // 300 on the bar and 30 in the label.
            rv.setProgressBar(R.id.ent_widget2x1_flow_progress, 1000, (int)(1000 * monthUsed / monthTotal), false);
            rv.setTextViewText(R.id.ent_widget2x1_flow_used_percent, context.getString(R.string.ent_widget_month_used_percent_title, (monthUsed * 100 / monthTotal)));
        }
        
        if(mDatabase != null)
            mDatabase.close();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        
        final RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.ent_widget2x1);
        
        // Other actions, including the standard widget update that super dispatches to onUpdate,
        // skip this block.
        if(intent.getAction().equals("com.evrarel.enetraffic.ACTION_FLOW_CHANGED")
                || intent.getAction().equals("com.evrarel.enetraffic.ACTION_PREFS_CHANGED")) {
            updateFlowViews(context, rv);
            bindOpenFlowClick(context, rv);
            
            AppWidgetManager.getInstance(context).updateAppWidget(componentName, rv);
        }
    }

	@Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        
        final RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.ent_widget2x1);
        
        updateFlowViews(context, rv);
        bindOpenFlowClick(context, rv);
        
        // Push update for this widget to the home screen
        appWidgetManager.updateAppWidget(appWidgetIds, rv);
    }
}
