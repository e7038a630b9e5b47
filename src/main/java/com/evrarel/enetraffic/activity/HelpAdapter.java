/*
 * Adapts an array of help strings into list rows. Each row shows text plus an optional icon named
 * inline as "@drawable/name". Rows are recycled: a new view gets an ItemHolder stored as its tag,
 * and later calls reuse that holder. The adapter uses its HelpActivity's inflater and resources.
 */
package com.evrarel.enetraffic.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrarel.enetraffic.R;

import java.util.regex.Matcher;

class HelpAdapter extends BaseAdapter
	{
	  	public HelpAdapter(HelpActivity activity, String[] items)
		{
		this.activity=activity;
	    this.items = items;
	    // The count is fixed when the adapter is built, so later changes to the items array do not
	    // change the number of rows.
	    this.count = items.length;
	  }
	  final HelpActivity activity;

	  String[] items;
	  int count;
	  
	  public int getCount()
	  {
	    return count;
	  }
	  
	  public Object getItem(int position)
	  {
	    // Returns the boxed position, not the help string.
	    return Integer.valueOf(position);
	  }
	  
	  public long getItemId(int position)
	  {
	    return position;
	  }
	  
	  public View getView(int position, View convertView, ViewGroup parent)
	  {
	    ItemHolder holder = null;
	    // Only a newly inflated row pays for the findViewById lookups; recycled rows fetch the
	    // cached holder from their tag.
	    if (convertView == null)
	    {
	      convertView = activity.inflater.inflate(R.layout.domo_help_item, null);
	      holder = new ItemHolder(this);
	      holder.content = ((TextView)convertView.findViewById(R.id.help_item_content));
	      holder.icon = ((ImageView)convertView.findViewById(R.id.help_item_icon));
	      holder.icon.setAdjustViewBounds(false);
	      convertView.setTag(holder);
	    }
	    else
	    {
	      holder = (ItemHolder)convertView.getTag();
	    }
	    try
	    {
	      // The first row is shown without the item background.
	      if (position == 0) {
	        holder.icon.setBackgroundDrawable(null);
	      } else {
	        holder.icon.setBackgroundResource(R.drawable.domo_help_item_bg);
	      }
	      String line = items[position];
	      Matcher matcher = HelpActivity.DRAWABLE_PATTERN.matcher(line);
	      // Example: for "@drawable/ic_add Tap to add", group(1) is "drawable/ic_add", which
	      // getIdentifier looks up in this package. The text becomes "Tap to add" because the
	      // match, with its trailing spaces, is removed. A name that is not found yields 0.
	      if (matcher.find())
	      {
	        String drawableName = matcher.group(1);
	        int iconId = activity.getResources().getIdentifier(drawableName, null, activity.getPackageName());
	        String text = matcher.replaceFirst("").trim();
	        holder.content.setText(text);
	        holder.icon.setImageResource(iconId);
	      } else {
	        holder.content.setText(line);
	        // The icon is reset here because a recycled row may still show the previous line's
	        // icon.
	        holder.icon.setImageResource(0);
	      }
	    } catch (Exception e) { }
	    return convertView;
	  }
	}
