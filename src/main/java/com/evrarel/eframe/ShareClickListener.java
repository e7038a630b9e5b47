/*
 * Opens a chooser to share a plain-text message about this app, with the subject and body taken
 * from string resources. The body template is filled in order with the app label, versionName,
 * packageName and the label again. Any exception, such as a missing package or no share target, is
 * printed and nothing is shown.
 */
package com.evrarel.eframe;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.evrarel.enetraffic.R;

class ShareClickListener implements View.OnClickListener {

	final MainController host;
	
	ShareClickListener(MainController host) {
		this.host = host;
	}
	
	@Override
	public void onClick(View v) {
		try {
			PackageManager pkm = host.activity.getPackageManager();
			PackageInfo pi = pkm.getPackageInfo(host.activity.getPackageName(), 0);
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_SUBJECT, host.activity.getString(R.string.domo_share_message_title));
			intent.putExtra(Intent.EXTRA_TEXT, 
					host.activity.getString(R.string.domo_share_message,
					pi.applicationInfo.loadLabel(pkm),
					pi.versionName,
					pi.packageName,
					pi.applicationInfo.loadLabel(pkm)));
			intent.setType("text/plain");
			Intent chooser = Intent.createChooser(intent, host.activity.getString(R.string.domo_share_by));
			host.activity.startActivity(chooser);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
