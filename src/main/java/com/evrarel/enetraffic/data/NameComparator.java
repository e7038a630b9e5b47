/*
 * Orders app entries alphabetically by their toString text using locale-aware collation, after the
 * permission rules in FlowUtils.compareWithRules have been applied. Created by
 * FlowUtils.createNameComparator with the mode string.
 */
package com.evrarel.enetraffic.data;

import java.text.Collator;
import java.util.Comparator;

import com.googlecode.droidwall.AppEntry;

class NameComparator implements Comparator {
	private final String mode;
    private final Collator collator;
    
    NameComparator(final String mode)
    {
        this.mode = mode;
        // Collator for the default locale at construction time.
        this.collator = Collator.getInstance();
    }

    public final int compareApps(AppEntry object1, AppEntry object2)
    {
        int result = FlowUtils.compareWithRules(object1, object2, mode);
        if (result != 0)
        {
            return result;
        }
        // Reached only when the permission rules return 0.
        return this.collator.compare(object1.toString(), object2.toString());
    }

	@Override
	public int compare(Object object0, Object object1) {
		return compareApps(((AppEntry) object0), ((AppEntry) object1));
	}

}
