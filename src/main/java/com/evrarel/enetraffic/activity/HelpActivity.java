/*
 * Screen that lists help lines from a string array, chosen through the launching intent, using
 * HelpAdapter, with a back button that closes it.
 */
package com.evrarel.enetraffic.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ListView;

import com.evrarel.ads.AdHelper;
import com.evrarel.enetraffic.R;

import java.util.regex.Pattern;

public class HelpActivity extends Activity
{
    // Matches an inline "@drawable/name" icon reference inside a help line.
    static final Pattern DRAWABLE_PATTERN = Pattern.compile(" *@(drawable/[a-z0-9_]+) *");
    public LayoutInflater inflater;
    ListView listView;
    ImageButton backButton;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.domo_help);
        // The "help_id" extra picks the string array to show; without that extra,
        // R.array.help_content is used.
        int helpId = getIntent().getIntExtra("help_id", R.array.help_content);
        // HelpAdapter reads this inflater to build rows, so it is set before the adapter is
        // attached.
        this.inflater = LayoutInflater.from(this);
        this.listView = ((ListView)findViewById(R.id.domo_help_list));
        this.listView.setAdapter(new HelpAdapter(this, getResources().getStringArray(helpId)));
        // A transparent selector keeps tapped rows from showing a highlight.
        this.listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        this.backButton = ((ImageButton)findViewById(R.id.domo_help_back_button));
        this.backButton.setOnClickListener(new HelpCloseListener(this));
        AdHelper.setup(this, "YOUR_PUBLISHER_ID");
    }
}
