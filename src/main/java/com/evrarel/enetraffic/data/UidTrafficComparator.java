package com.evrarel.enetraffic.data;

import java.util.Comparator;

/**
 * Orders uid entries by received plus sent bytes, largest first. Equal totals compare as 0.
 */
class UidTrafficComparator implements Comparator {

	public int compareUidTraffic(long[] paramArrayOfLong1,
			long[] paramArrayOfLong2) {
		if (paramArrayOfLong2[1] + paramArrayOfLong2[2] == paramArrayOfLong1[1]
				+ paramArrayOfLong1[2]) {
			return 0;
		}

		if (paramArrayOfLong2[1] + paramArrayOfLong2[2] > paramArrayOfLong1[1]
				+ paramArrayOfLong1[2]) {

			return 1;// 最后面

		}

		return -1;// 最前面

	}

	@Override
	public int compare(Object object0, Object object1) {
		return compareUidTraffic((long[]) object0, (long[]) object1);
	}

}
