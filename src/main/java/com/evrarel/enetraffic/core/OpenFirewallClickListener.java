/*
 * Confirmation button handler that turns the firewall on by calling back into its FirewallPage's
 * toggleFirewall.
 */
package com.evrarel.enetraffic.core;

import android.content.DialogInterface;

class OpenFirewallClickListener  implements DialogInterface.OnClickListener{

	final FirewallPage page;
	OpenFirewallClickListener(FirewallPage _page) {
		page = _page;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		page.toggleFirewall();
	}
}
