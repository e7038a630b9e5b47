package com.evrarel.enetraffic.activity;

import android.os.Bundle;

import com.evrarel.eframe.DelegateActivity;
import com.evrarel.enetraffic.core.HomePage;

public class FlowActivity extends DelegateActivity
{
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        // `HomePage` drives this screen; it is built and initialised after `super.onCreate`.
        this.controller = new HomePage(this);
        this.controller.init();
    }
}
