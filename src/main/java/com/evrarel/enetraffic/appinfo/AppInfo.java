/*
 * Plain holder for an app's icon and name, plus received and sent counters that start at zero.
 */
package com.evrarel.enetraffic.appinfo;

import android.graphics.drawable.Drawable;

public class AppInfo
{
    public Drawable icon;
    public String name;
    public long received = 0L;
    public long sent = 0L;
}
