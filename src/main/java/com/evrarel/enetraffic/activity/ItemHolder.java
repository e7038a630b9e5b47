/*
 * Caches one help row's text and icon views so that HelpAdapter.getView skips lookups on recycled
 * rows.
 */
package com.evrarel.enetraffic.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder
	{
		ItemHolder(HelpAdapter adapter)
		{
		this.adapter=adapter;
		}
	  final HelpAdapter adapter;

	  TextView content;
	  ImageView icon;
	}
