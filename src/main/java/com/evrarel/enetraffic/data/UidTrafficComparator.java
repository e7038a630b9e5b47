/*
 * Orders long[] {uid, received, sent} arrays so the largest received + sent comes first; FlowStats
 * uses it to rank UIDs before picking the top three.
 */
package com.evrarel.enetraffic.data;

import java.util.Comparator;

class UidTrafficComparator implements Comparator {

	public int compareUidTraffic(long[] traffic1,
			long[] traffic2) {
		// Index 0, the UID, is ignored; equal totals compare as 0 whatever the UIDs are.
		if (traffic2[1] + traffic2[2] == traffic1[1]
				+ traffic1[2]) {
			return 0;
		}

		if (traffic2[1] + traffic2[2] > traffic1[1]
				+ traffic1[2]) {

			return 1;// 最后面

		}

		return -1;// 最前面

	}

	@Override
	public int compare(Object object0, Object object1) {
		return compareUidTraffic((long[]) object0, (long[]) object1);
	}

}
