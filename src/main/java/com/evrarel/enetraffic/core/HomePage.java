/*
 * Controller of the home screen, which shows today's and this month's traffic, the top three apps
 * by traffic, and Wi-Fi and mobile-data state. Its buttons toggle those networks or open the
 * firewall screen. initContent builds the views, opens a FlowDatabase into the inherited database
 * field and registers a HomeFlowReceiver, whose broadcasts drive later refreshes. onDestroy
 * unregisters that receiver and closes the database.
 */
package com.evrarel.enetraffic.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrarel.eframe.MainController;
import com.evrarel.enetraffic.R;
import com.evrarel.enetraffic.activity.FireWallActivity;
import com.evrarel.enetraffic.activity.HelpActivity;
import com.evrarel.enetraffic.activity.SettingActivity;
import com.evrarel.enetraffic.appinfo.AppInfo;
import com.evrarel.enetraffic.data.FlowStats;
import com.evrarel.enetraffic.data.FlowUtils;

public class HomePage extends MainController {
	
	Button wifiSwitchBtn = null;
	Button apnSwitchBtn = null;
	Button fireWallBtn = null;
	TextView top1FlowView = null;
	TextView top2FlowView = null;
	TextView top3FlowView = null;
	ImageView top1Icon = null;
	ImageView top2Icon = null;
	ImageView top3Icon = null;
	TextView remainDailyView = null;
	TextView remainMonthView = null;
	TextView todayUsedView = null;
	TextView monthSummaryView = null;
	TextView remainMonthTitleView = null;
	TextView moreView = null;
	TextView wifiStateView = null;
	TextView apnStateView = null;
	/**
	 * The same instance is registered in initContent and unregistered in onDestroy.
	 */
	BroadcastReceiver flowReceiver = new HomeFlowReceiver(this);
	
	public HomePage(Activity activity) {
		super(activity);
	}
		
	private void openDatabase() {
		
		// Opens the database at most once; onDestroy resets the field to null so that a later call
		// creates a new one.
		if (database == null) {
			database = new FlowDatabase(activity);
			database.open();
		}
	}

	private void openFireWall() {
		Intent intent = new Intent(activity, FireWallActivity.class);
		activity.startActivity(intent);
	}	
	
	final void refreshFlowSummary() {
		// Index 0 holds what is left of the monthly allowance, negative once it is exceeded. Index
		// 1 holds the daily remainder and index 2 the amount used this month.
		long monthFlow[] = FlowStats.computeMonthlyFlow(activity, (FlowDatabase)database);
		todayUsedView.setText(Formatter.formatFileSize(activity, FlowStats.queryTodayFlow((FlowDatabase) database)));
		if (monthFlow[0] >= 0)
		{
			remainMonthTitleView.setText(R.string.flow_remain_month_title);
			remainMonthTitleView.setTextColor(Color.WHITE);
			remainMonthView.setText(Formatter.formatFileSize(activity, monthFlow[0]));
			remainMonthView.setTextColor(Color.YELLOW);
			remainDailyView.setText(Formatter.formatFileSize(activity, monthFlow[1]));
		}
		else
		{
			// Over the allowance, the title and amount turn red and the overage shows as a
			// positive size; for example, -2048 is formatted as 2048. The daily remainder shows
			// zero.
			remainMonthTitleView.setText(R.string.flow_none_remain_month_title);
			remainMonthTitleView.setTextColor(Color.RED);
			remainMonthView.setText(Formatter.formatFileSize(activity, Math.abs(monthFlow[0])));
			remainMonthView.setTextColor(Color.RED);
			remainDailyView.setText(Formatter.formatFileSize(activity, 0));
		}
		// monthTotalFlow is printed as a raw number with a literal MB suffix, while the used
		// amount goes through formatFileSize.
		monthSummaryView.setText(activity.getString(R.string.ent_summary_month_total_title) + FlowUtils.monthTotalFlow + "MB   " + activity.getString(R.string.ent_summary_month_used_title) + Formatter.formatFileSize(activity, monthFlow[2]));
	}
	
	
	private void refreshTopApps() {
		 AppInfo[] top3Apps = FlowStats.getTopAppTraffic(activity);
		 
		 // Slots are filled in order from non-null entries only. For [null, A, B], A goes to slot
		 // one and B to slot two, and slot three keeps its old text and icon. Entries past the
		 // third match no case.
		 int count = 0;
		 for(int i=0; i<top3Apps.length; i++)
		 {
			 if (top3Apps[i] != null)
			 {
				 switch(count) {
				 case 0:
					 // Each slot shows an app's received and sent amounts added together.
					 top1FlowView.setText(Formatter.formatFileSize(activity, top3Apps[i].received + top3Apps[i].sent));
					 top1Icon.setImageDrawable(top3Apps[i].icon);
					 break;
				 case 1:
					 top2FlowView.setText(Formatter.formatFileSize(activity, top3Apps[i].received + top3Apps[i].sent));
					 top2Icon.setImageDrawable(top3Apps[i].icon);
					 break;
				 case 2:
					 top3FlowView.setText(Formatter.formatFileSize(activity, top3Apps[i].received + top3Apps[i].sent));
					 top3Icon.setImageDrawable(top3Apps[i].icon);
					 break;
				
				 }
				 
				 count++;
			 }
		 }
	}


	final void refreshFlowViews() {
		// An exception from either refresh is printed and swallowed, so a failing summary also
		// skips the top-apps refresh.
		try {
			refreshFlowSummary();
			refreshTopApps();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initContent() {
		
		this.searchEnabled = false;
		this.updateEnabled = true;
		this.settingEnabled = true;
		this.titleIconRes = R.drawable.mobile_network_down;
		this.titleArrowEnabled = true;
		
		// The layout must be set before any findViewById call below.
		activity.setContentView(R.layout.ent_home_page);
		
		FlowUtils.loadSettings(activity);
    	initViews();
		
    	// Broadcast connection state
    	activity.sendBroadcast(new Intent("com.evrarel.enetraffic.ACTION_MY_CONNECT_CHANGE"));
		
		// database
		openDatabase();
		
		// register receiver
		IntentFilter flowFilter = new IntentFilter();
		flowFilter.addAction("com.evrarel.enetraffic.ACTION_FLOW_CHANGED");
		flowFilter.addAction("com.evrarel.enetraffic.ACTION_PREFS_CHANGED");
		flowFilter.addAction("com.evrarel.enetraffic.ACTION_WIFI_CONNECTED");
		flowFilter.addAction("com.evrarel.enetraffic.ACTION_WIFI_DISCONNECTED");
		flowFilter.addAction("com.evrarel.enetraffic.ACTION_WIFI_STATE_CHANGING");
		flowFilter.addAction("com.evrarel.enetraffic.ACTION_APN_CONNECTED");
		flowFilter.addAction("com.evrarel.enetraffic.ACTION_APN_DISCONNECTED");
		flowFilter.addAction("com.evrarel.enetraffic.ACTION_APN_STATE_CHANGING");
		// The receiver is registered before the view fields below are assigned. With no handler
		// given, onReceive runs on the main thread, so it cannot run until initContent has
		// returned and the fields are set.
		activity.registerReceiver(flowReceiver, flowFilter);

		
		todayUsedView = (TextView) activity.findViewById(R.id.ent_summary_content_flow_today_used);
		remainDailyView = (TextView) activity.findViewById(R.id.ent_summary_content_flow_remain_everday);
		remainMonthView = (TextView) activity.findViewById(R.id.ent_summary_content_flow_remain_month);
		remainMonthTitleView = (TextView) activity.findViewById(R.id.ent_summary_content_flow_remain_month_title);
		monthSummaryView = (TextView) activity.findViewById(R.id.ent_summary_content_flow_month_summary);

		top1FlowView = (TextView) activity.findViewById(R.id.ent_summary_content_flow_top1);
		top1Icon = (ImageView) activity.findViewById(R.id.ent_summary_content_top1_icon); 
		top2FlowView = (TextView) activity.findViewById(R.id.ent_summary_content_flow_top2);
		top2Icon = (ImageView) activity.findViewById(R.id.ent_summary_content_top2_icon);
		top3FlowView = (TextView) activity.findViewById(R.id.ent_summary_content_flow_top3);
		top3Icon = (ImageView) activity.findViewById(R.id.ent_summary_content_top3_icon);
		
		wifiStateView = (TextView) activity.findViewById(R.id.ent_home_page_wifi_state);
		apnStateView = (TextView) activity.findViewById(R.id.ent_home_page_apn_state);

		moreView = (TextView) activity.findViewById(R.id.ent_summary_content_flow_more);
		moreView.setOnClickListener(this);
		
		wifiSwitchBtn = (Button) activity.findViewById(R.id.ent_home_page_wifi_switch_btn);
		apnSwitchBtn = (Button) activity.findViewById(R.id.ent_home_page_apn_switch_btn);
		fireWallBtn = (Button) activity.findViewById(R.id.ent_home_page_fire_wall_btn);
		
		wifiSwitchBtn.setOnClickListener(this);
		apnSwitchBtn.setOnClickListener(this);
		fireWallBtn.setOnClickListener(this);
		
		com.evrarel.widget.HeaderBar headerBar = new com.evrarel.widget.HeaderBar(activity, this.activity.findViewById(R.id.main_header_bar));
		headerBar.setup();
		
		// This is the first fill of the summary and top apps; later updates come through the
		// receiver.
		refreshFlowViews();
		
		String[] locales = activity.getResources().getAssets().getLocales();
		for(String locale: locales) 
			FlowUtils.log(locale);
			
		com.evrarel.ads.AdManager.init(activity, "YOUR_AD_PUBLISHER_ID");	

	}

	
	@Override
	public void onViewClicked(View v) {
		
		if (v == wifiSwitchBtn) {
			
			// Wi-Fi is toggled only from a settled state: enabled turns off, disabled turns on,
			// and a change already in progress does nothing.
			if (FlowUtils.getWifiState(activity) == WifiManager.WIFI_STATE_ENABLED)
			{
				FlowUtils.disableWifi(activity);
			}
			else if (FlowUtils.getWifiState(activity) == WifiManager.WIFI_STATE_DISABLED)
			{
				FlowUtils.enableWifi(activity);
			}
			
		} else if (v == apnSwitchBtn) {
			
			// Toggling mobile data needs Froyo or later and is refused while Wi-Fi is enabled.
			// Otherwise a connected link is closed, an unknown or disconnected one is opened, and
			// any other state is left alone.
			if (FlowUtils.sdkVersion < Build.VERSION_CODES.FROYO) {
				FlowUtils.showMessage(activity, R.string.only_support_sdk);
			}
			else if (FlowUtils.getWifiState(activity) == WifiManager.WIFI_STATE_ENABLED)
			{
				FlowUtils.showMessage(activity, R.string.wifi_open_alert);
			}
			else
			{
		
				NetworkInfo.State state = FlowUtils.getMobileState(activity, 0);
				if (state == NetworkInfo.State.CONNECTED) 
				{
					FlowUtils.closeMobileData(activity);
				} 
				else if (state == NetworkInfo.State.UNKNOWN || state == NetworkInfo.State.DISCONNECTED) 
				{
					FlowUtils.openMobileData(activity);
				}
			}	
			
		} else if (v == fireWallBtn) {

			openFireWall();
			
		} else if (v == moreView) {
			openFireWall();
		}
	}

	@Override
	public void onSearch(String query) {}

	@Override
	public void onSearchClosed() {
	}

	@Override
	public void handleMessage(int what, Message message)  {
	}

	@Override
	public void showHelp() {
		Intent intent = new Intent(activity, HelpActivity.class);
		intent.putExtra("help_id", R.array.help_content_main);
		activity.startActivity(intent);
	}

	@Override
	public void showSettings() {
		Intent intent = new Intent(activity, SettingActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		activity.unregisterReceiver(flowReceiver);
		
		// Setting the field to null lets openDatabase create a new database the next time it is
		// called.
		if (database != null) {
			database.close();
			database = null;
		}
	}
}
