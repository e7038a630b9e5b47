package com.evrarel.eframe.widget.pagetabs;

/**
 * Gives ViewPagerTabs the text of each page's tab.
 */
public interface PageTabsProvider {

	String getPageTitle(int position);
}
