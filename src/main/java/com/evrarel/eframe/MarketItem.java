package com.evrarel.eframe;

/**
 * One market tab. MarketPagerAdapter uses title as the tab's string.
 */
class MarketItem {
	
	final DoMarketActivity activity;
	
	String title;
	String url;
	
	MarketItem(DoMarketActivity activity) {
		this.activity = activity;
	}
}
