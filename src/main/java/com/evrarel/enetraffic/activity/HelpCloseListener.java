/*
 * Click listener that finishes the HelpActivity it was built with, closing the help screen.
 */
package com.evrarel.enetraffic.activity;

import android.view.View;

class HelpCloseListener
	  implements View.OnClickListener
	{
	  HelpCloseListener(HelpActivity activity) {
		this.activity = activity;
	}
	final HelpActivity activity;
	
	  public void onClick(View v)
	  {
	    activity.finish();
	  }
	}
