/*
 * Back-button listener that finishes the SettingActivity, which leads to its onDestroy broadcast.
 */
package com.evrarel.enetraffic.activity;

import android.view.View;

class SettingCloseListener
	  implements View.OnClickListener
	{
		SettingCloseListener(SettingActivity activity)
		{
		this.activity=activity;
		}
	  final SettingActivity activity;
	  public void onClick(View v)
	  {
	    activity.finish();
	  }
	}
