/*
 * Drives a main screen's shared chrome: the title bar, search bar, home and market buttons and a
 * popup main menu. Subclasses supply the content, the search, help, settings and message handling
 * through abstract methods. The hosting activity forwards lifecycle and key events here. init runs
 * initContent, and initViews binds views by id, makes this object their click listener, builds the
 * menu items and may show an update dialog. The flags searchEnabled, settingEnabled, updateEnabled
 * and titleArrowEnabled must be set before initViews reads them. animState and searchActive track
 * the search-bar flip, which this class shares with SearchAnimationListener.
 */
package com.evrarel.eframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrarel.enetraffic.R;
import com.evrarel.enetraffic.data.FlowUtils;

/**
 * 主界面控制器
 */
public abstract class MainController implements View.OnClickListener {

	public Activity activity;
	
	// 是否初始化
	public boolean initialized = false;
	
	// handler
	public final Handler handler = new MainHandler(this);
	
	// animation state
	public int animState = 0;
	
	// inner status
	public boolean searchEnabled = true;
	public boolean updateEnabled = true;
	public boolean settingEnabled = true;
	public boolean titleArrowEnabled = true;
	/**
	 * searchActive becomes true only once the opening flip has finished, and while it is true
	 * handleKeyDown ignores the menu key.
	 */
	public boolean searchActive = false;
	
	// inner views
	public LinearLayout titleBar;
	public LinearLayout searchBar;
	
	public Button exitButton;
	public Button cancelButton;
	
	public TextView titleView;
	public ProgressBar progressBar;
	
	public ImageButton homeButton;
	public ImageButton searchButton;
	public ImageButton marketButton;
	public ImageButton searchBarButton;
	public ImageButton searchBackButton;
	
	public EditText searchEdit;
	
	public Dialog dialog;
	
	// inner items
	private ButtonItem shareItem;
	private ButtonItem rateItem;
	private ButtonItem helpItem;
	private ButtonItem settingButtonItem;
	private ButtonItem userCenterItem;
	
	public DatabaseManager database;

	// main menu
	public PopupMenu popupMenu;

	// title menu
	public int[] menuLabelIds;
	/**
	 * menuLabelIds, menuIconIds and menuActivities are parallel arrays read by showTitleMenu; the
	 * loop count comes from menuLabelIds, so the other two need at least as many entries.
	 */
	public int[] menuIconIds;
	public Class[] menuActivities;
	
	// title resID
	public int titleResId = R.string.app_name;
	// icon res
	public int titleIconRes;
	
	/**
	 * 构造函数
	 */
	public MainController(Activity context) {
		this.activity = context;
	}

	/**
	 * 隐藏菜单
	 */
	private final void dismissPopupMenu() {
		if (popupMenu != null) {
			popupMenu.dismiss();
		}

	}

	/**
	 * 创建带Icon的按钮
	 */
	public final ButtonItem createLabeledIconItem(int labelId, int iconId, View.OnClickListener listener) {
		String title = activity.getString(labelId);
		return createIconItem(title, iconId, listener);
	}

	/**
	 * 创建纯文本按钮
	 */
	public final ButtonItem createLabeledItem(int labelId, View.OnClickListener listener) {
		String title = activity.getString(labelId);
		return createTextItem(title, listener);
	}

	/**
	 * 创建带图标和标题的按钮
	 */
	public final ButtonItem createIconItem(String title, int iconId, View.OnClickListener listener) {
		ButtonItem item = new ButtonItem();
		item.setTitle(title);
		Resources res = activity.getResources();
		item.setIcon(res.getDrawable(iconId));
		item.setListener(listener);
		return item;
	}

	/**
	 * 创建纯文本按钮
	 */
	public final ButtonItem createTextItem(String title, View.OnClickListener listener) {
		ButtonItem item = new ButtonItem();
		item.setTitle(title);
		item.setListener(listener);
		return item;
	}

	/**
	 * 初始化页面
	 */
	public final void init() {
		initContent();
		// initialized is set only after initContent returns, so it stays false if initContent
		// throws.
		initialized = true;
	}

	/**
	 * 初始化页面内容
	 */
	public abstract void initContent();
	
	/**
	 * 发送空消息
	 */
	public final void sendEmptyMessage(int what) {
		Message msg = new Message();
		sendMessage(what, msg);
	}

	/**
	 * 发送消息
	 */
	public final void sendMessage(int what, Message msg) {
		// what is written here, replacing any value the caller set on msg, before the message is
		// queued on handler.
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * onConfigurationChanged
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		
	}

	public abstract void onViewClicked(View v);

	public abstract void onSearch(final String s);
	
	/**
	 * onKeyDown
	 */
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		
		// A repeat count of 0 ignores the auto-repeats of a held key. Back is always consumed and
		// asks to exit; search toggles only when searchEnabled is set; menu opens only while
		// search is inactive. Any other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			showExitDialog();
			ret = true;
			
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH 
				&& event.getRepeatCount() == 0
				&& searchEnabled) {
			
			toggleSearchBar();
			ret = true;
			
        } else if (keyCode == KeyEvent.KEYCODE_MENU 
        		&& event.getRepeatCount() == 0
        		&& !searchActive) {

			showMainMenu();
			ret = true;
        }
		
		return ret;		
	}
	
	public abstract void onSearchClosed();

	/**
	 * onMessage
	 */
	public abstract void handleMessage(int what, Message msg);
	
	/**
	 * 打开帮助
	 */
	public abstract void showHelp();
	
	/**
	 * 打开设置
	 */
	public abstract void showSettings();
	
	public void onResume() {}
	
	public void onPause() {}

	public void onStart() {}

	public void onStop() {
		// Stopping closes the tracked main menu. Title menus are not tracked, so they are not
		// closed here.
		dismissPopupMenu();
	}

	public void onDestroy() {}

	
	/**
	 * 更新提示
	 */
	public final void showUpdateDialog() {
		if (!updateEnabled) {
			return;	
		}
		
		new AlertDialog.Builder(activity)
		.setTitle(R.string.domo_update_title)
		.setMessage(R.string.domo_update_content)
		.setIcon(R.drawable.domo_logo_down)
		.setPositiveButton(R.string.domo_ok, null)
		.show();
	}

	/**
	 * 退出提示
	 */
	public final void showExitDialog() {
		// When updateEnabled is false, the activity finishes at once with no confirmation;
		// otherwise a dialog asks, and its yes button goes to ExitClickListener.
		if (!updateEnabled) {
			activity.finish();
			return;
		}
		
		new AlertDialog.Builder(activity)
		.setTitle(R.string.domo_exit_tip)
		.setIcon(R.drawable.domo_exit)
		.setPositiveButton(R.string.domo_yes, new ExitClickListener(this))
		.setNegativeButton(R.string.domo_cancel, null)
		.show();
	}

	/**
	 * 初始化控件
	 */
	public final void initViews() {
		// Views are found by id on the activity, so its content layout must already be set. This
		// controller is each view's click listener, so clicks reach onClick.
		progressBar = (ProgressBar) activity.findViewById(R.id.domo_main_progressbar);
		
		titleView = (TextView) activity.findViewById(R.id.main_title_textview);
		titleView.setOnClickListener(this);
		titleView.setText(titleResId);
		// The down-arrow drawable is shown only when titleArrowEnabled is false, which is also the
		// only case in which showTitleMenu opens a menu.
		titleView.setCompoundDrawablesWithIntrinsicBounds(titleIconRes, 0, 
				titleArrowEnabled ? 0 : R.drawable.grouplist_title_arrow_down, 0);
		
		homeButton = (ImageButton) activity.findViewById(R.id.domo_main_domo_button);
		homeButton.setOnClickListener(this);
		
		// market
		marketButton = (ImageButton) activity.findViewById(R.id.domo_main_market);
		marketButton.setOnClickListener(this);

		// search action
		searchButton = (ImageButton) activity.findViewById(R.id.domo_main_search_button);
		
		// 搜索栏
		searchBackButton = (ImageButton) activity.findViewById(R.id.domo_main_search_back_button);
		searchBackButton.setOnClickListener(this);
		
		// With search disabled, the bar, the button and the divider are hidden and the button gets
		// no listener.
		searchBar = (LinearLayout) activity.findViewById(R.id.main_search_bar);

		// 搜索开关
		if (searchEnabled) {
			searchButton.setOnClickListener(this);			
		} else {
			searchBar.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			activity.findViewById(R.id.domo_main_search_button_vline).setVisibility(View.GONE);
		}

		titleBar = (LinearLayout) activity.findViewById(R.id.domo_main_title_bar);

		// 搜索栏
		searchBarButton = (ImageButton) activity.findViewById(R.id.domo_main_search_bar_button);
		searchBarButton.setOnClickListener(this);
		
		searchEdit = (EditText) activity.findViewById(R.id.domo_main_search_edittext);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		// The edit box stays disabled until toggleSearchBar opens the bar, and
		// SearchAnimationListener disables it again on close.
		searchEdit.setEnabled(false);

		// 分享
		shareItem = createLabeledIconItem(R.string.domo_share, R.drawable.domo_share, new ShareClickListener(this));

		// 评分
		rateItem = createLabeledIconItem(R.string.domo_rate, R.drawable.domo_rate, new RateClickListener(this));

		// 帮助信息
		helpItem = createLabeledIconItem(R.string.domo_help, R.drawable.domo_help, new HelpClickListener(this));

		// 设置
		settingButtonItem = createLabeledIconItem(R.string.domo_setting, R.drawable.domo_setting, new SettingClickListener(this));
		
		// 用户中心
		userCenterItem = createLabeledIconItem(R.string.domo_center, R.drawable.domo_user_center, new UserCenterClickListener(this));

		if (updateEnabled) {
			try {
				PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
				int curVersionCode = FlowUtils.getSavedVersionCode(activity);
				// The installed code is saved before the dialog shows, so the dialog appears once
				// for each new versionCode. For example, with 3 saved and 4 installed it shows the
				// dialog and stores 4, and the next run with 4 installed does not show it.
				if (curVersionCode < pi.versionCode) {
					FlowUtils.saveVersionCode(activity, pi.versionCode);
					showUpdateDialog();
				}
				
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 显示标题菜单
	 */
	public synchronized final void showTitleMenu() {
		if (titleArrowEnabled) {
			return;
		}
		
		// A new menu anchored to the title is built on each call. It is not kept in popupMenu, so
		// dismissPopupMenu and onStop do not close it.
		PopupMenu titleMenu = new PopupMenu(titleView);

		int i = 0;
		int menuCount = menuLabelIds.length;
		for (; i < menuCount; i++) {
			Intent intent = new Intent(activity, menuActivities[i]);
			ButtonItem item = createLabeledIconItem(menuLabelIds[i], menuIconIds[i], new MenuLaunchListener(this, intent));
			titleMenu.add(item);
		}
		
		titleMenu.show();
	}

	// 搜索下拉动画
	public synchronized final void toggleSearchBar() {
		// animState is 0 when idle and 99 while this method sets up. It then becomes 1 when the
		// search bar is closing or 2 when it is opening. Any non-zero state makes further toggles
		// return, and SearchAnimationListener resets it to 0.
		if (animState != 0) {
			return;
		}
		
		animState = 99;
		
		// 搜索动画
		float centerX = 0.0f;
		float centerY = 0.0f;
		// The pivot is the center of whichever bar is showing now; for example, a 480 by 48 bar
		// gives (240, 24).
		if (searchBar.getVisibility() == View.VISIBLE) {
			centerX = searchBar.getWidth() / 2.0f;
			centerY = searchBar.getHeight() / 2.0f;
		} else {
			centerX = titleBar.getWidth() / 2.0f;
			centerY = titleBar.getHeight() / 2.0f;
		}
		
		// The outgoing bar turns from 0 to -90 while the incoming bar turns from 90 to 0, both
		// over 800 ms. Fill-after holds each bar at its end angle.
		final Flip3dAnimation animation = new Flip3dAnimation(0.0f, -90.0f, 0.0f, 0.0f, centerX, centerY);
		final Flip3dAnimation animation2 = new Flip3dAnimation(90.0f, 0.0f, 0.0f, 0.0f, centerX, centerY);

		animation.setFillAfter(true);
		animation.setDuration(800);
		animation2.setFillAfter(true);
		animation2.setDuration(800);
		
		if (searchBar.getVisibility() == View.VISIBLE) {
			searchBar.startAnimation(animation);
			titleBar.startAnimation(animation2);

			titleBar.setVisibility(View.VISIBLE);
			titleBar.bringToFront();
			animState = 1;

		} else {
			titleBar.startAnimation(animation);
			searchBar.startAnimation(animation2);

			searchBar.setVisibility(View.VISIBLE);
			searchBar.bringToFront();
			animState = 2;
			
			searchEdit.setEnabled(true);
		}
		
		// Only the outgoing animation gets the listener; both animations last 800 ms, so its end
		// marks the end of the flip.
		animation.setAnimationListener(new SearchAnimationListener(this));
	}

	/**
	 * 显示主菜单
	 */
	public synchronized final void showMainMenu() {
		// Any earlier main menu is dismissed first, so popupMenu tracks only one. Items go in as
		// settings (only when settingEnabled), help, rate, then share, and initViews must have
		// built them.
		dismissPopupMenu();
		popupMenu = new PopupMenu(homeButton);

		if (settingEnabled) {
			popupMenu.add(settingButtonItem);
		}
		
		popupMenu.add(helpItem);
		popupMenu.add(rateItem);
		popupMenu.add(shareItem);
		
		popupMenu.show();
	}

	/**
	 * OnClick
	 */
	@Override
	public final void onClick(View v) {
		// Views are matched by reference, and any view that matches none goes to onViewClicked.
		if (v == homeButton) {
			showMainMenu();

		} else if (v == searchButton) {
			toggleSearchBar();

		} else if (v == searchBarButton) {
			onSearch(searchEdit.getText().toString());

		} else if (v == searchBackButton) {			
			toggleSearchBar();

		} else if (v == exitButton) {
			activity.finish();

		} else if (v == cancelButton) {
			dialog.dismiss();
			
		} else if (v == titleView) {
			showTitleMenu();
			
		} else if (v == marketButton) {
			activity.startActivity(new Intent(activity, DoMarketActivity.class));

		} else {
			onViewClicked(v);
		}		
	}
	
}
