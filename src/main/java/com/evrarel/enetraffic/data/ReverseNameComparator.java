/*
 * Orders app entries in reverse alphabetical order by toString with locale collation. The
 * permission rules in FlowUtils.compareWithRules still come first and are not reversed.
 */
package com.evrarel.enetraffic.data;

import java.text.Collator;
import java.util.Comparator;

import com.googlecode.droidwall.AppEntry;

class ReverseNameComparator implements Comparator {
	private final String mode;
    private final Collator collator;
    
    ReverseNameComparator(final String mode)
    {
        this.mode = mode;
        this.collator = Collator.getInstance();
    }

    public final int compareApps(AppEntry object1, AppEntry object2)
    {
        int result = FlowUtils.compareWithRules(object1, object2, mode);
        if (result != 0) return result;
		// Swapping the arguments reverses only the name order.
		return this.collator.compare(object2.toString(), object1.toString());
    }

	@Override
	public int compare(Object object0, Object object1) {
		return compareApps((AppEntry) object0, (AppEntry) object1);
	}

}
