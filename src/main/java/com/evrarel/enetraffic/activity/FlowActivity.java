/*
 * Activity whose onCreate installs a HomePage bound to itself as the controller and initializes
 * it.
 */
package com.evrarel.enetraffic.activity;

import android.os.Bundle;

import com.evrarel.eframe.DelegateActivity;
import com.evrarel.enetraffic.core.HomePage;

public class FlowActivity extends DelegateActivity
{
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.controller = new HomePage(this);
        this.controller.init();
    }
}
