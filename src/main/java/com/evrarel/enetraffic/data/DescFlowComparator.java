/*
 * Orders app entries from most to least traffic, after the permission rules in
 * FlowUtils.compareWithRules. Instances come from FlowUtils.createFlowDescComparator.
 */
package com.evrarel.enetraffic.data;

import java.util.Comparator;

import com.googlecode.droidwall.AppEntry;

/**
 * Applies compareWithRules first. On a tie, orders by apps[0].received + apps[0].sent descending,
 * and equal sums give 0.
 */
class DescFlowComparator implements Comparator {
	/**
	 * Mode passed to compareWithRules, where "blacklist" flips which app a differing rule puts
	 * first.
	 */
	private final String mode;

	DescFlowComparator(final String mode) {
		this.mode = mode;
	}

	public final int compareApps(AppEntry object1, AppEntry object2) {
		int result = FlowUtils.compareWithRules(object1, object2, mode);
		if (result != 0)
			return result;
		if ((object1.apps[0].received + object1.apps[0].sent) == (object2.apps[0].received + object2.apps[0].sent))
		{
			return 0;
		}
		// This mirrors the ascending comparator: the smaller sum sorts after, so the heaviest
		// users come first.
		if ((object1.apps[0].received + object1.apps[0].sent) < (object2.apps[0].received + object2.apps[0].sent))
		{
			return 1;
		}
		return -1;
	}
	@Override
	public int compare(Object object0, Object object1) {
		// Elements that are not AppEntry make this cast throw.
		return compareApps((AppEntry) object0, (AppEntry) object1);
	}
}
