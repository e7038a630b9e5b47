/*
 * Carries one catalogue app's six strings and flattens them into a Parcel so the object can go
 * into a Bundle; CREATOR rebuilds it field by field.
 */
package com.evrarel.eframe;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One app of the market catalogue, passed to AppListFragment in its arguments.
 */
public class AppBean implements Parcelable {

	String appId;
	String packageName;
	String title;
	String summary;
	String iconUrl;
	String detailPath;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcels are read back by position, so this write order must match the read order in
		// createFromParcel.
		dest.writeString(appId);
		dest.writeString(packageName);
		dest.writeString(title);
		dest.writeString(summary);
		dest.writeString(iconUrl);
		dest.writeString(detailPath);
	}

	public static final Parcelable.Creator<AppBean> CREATOR = new Parcelable.Creator<AppBean>() {
		@Override
		public AppBean createFromParcel(Parcel in) {
			AppBean app = new AppBean();
			app.appId = in.readString();
			app.packageName = in.readString();
			app.title = in.readString();
			app.summary = in.readString();
			app.iconUrl = in.readString();
			app.detailPath = in.readString();
			return app;
		}

		@Override
		public AppBean[] newArray(int size) {
			return new AppBean[size];
		}
	};
}
