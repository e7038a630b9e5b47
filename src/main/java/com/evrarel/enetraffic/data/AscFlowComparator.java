package com.evrarel.enetraffic.data;

import java.util.Comparator;

import com.googlecode.droidwall.c;

/**
 * Applies compareWithRules first. On a tie, orders by b[0].c + b[0].d ascending, and equal sums
 * give 0.
 */
class AscFlowComparator implements Comparator
{
    private final String mode;
    
    AscFlowComparator(final String mode)
    {
        this.mode = mode;
    }

    public final int compareApps(c object1, c object2)
    {
        int result = FlowUtils.compareWithRules(object1, object2, mode);
        if (result != 0) return result;
		
		if ((object1.b[0].c + object1.b[0].d) == (object2.b[0].c + object2.b[0].d))
		{
			return 0;
		}
		
		if ((object1.b[0].c + object1.b[0].d) > (object2.b[0].c + object2.b[0].d))
		{
			return 1;
		}
		
		return -1;
    }

	@Override
	public int compare(Object object0, Object object1) {
		return compareApps((c) object0, (c) object1);
	}

}
