/*
 * Activity that, after the superclass onCreate, installs a FirewallPage bound to itself as its
 * controller, initializes it, then logs a line.
 */
package com.evrarel.enetraffic.activity;

import android.os.Bundle;

import com.evrarel.eframe.DelegateActivity;
import com.evrarel.enetraffic.core.FirewallPage;
import com.evrarel.enetraffic.data.FlowUtils;

public class FireWallActivity extends DelegateActivity
{
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.controller = new FirewallPage(this);
        this.controller.init();
        FlowUtils.log("we are now in oncreate firewall");
    }
}
