package com.evrarel.enetraffic.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrarel.enetraffic.R;

import java.util.regex.Matcher;

/**
 * Shows one row per help string. The array is fixed at construction and its length is cached as
 * the row count.
 */
class HelpAdapter extends BaseAdapter
	{
	  	public HelpAdapter(HelpActivity activity, String[] paramArrayOfString)
		{
		this.activity=activity;
	    this.items = paramArrayOfString;
	    this.count = items.length;
	  }
	  final HelpActivity activity;

	  String[] items;
	  int count;
	  
	  public int getCount()
	  {
	    return count;
	  }
	  
	  public Object getItem(int paramInt)
	  {
	    // Returns the position, not the help string.
	    return Integer.valueOf(paramInt);
	  }
	  
	  public long getItemId(int paramInt)
	  {
	    return paramInt;
	  }
	  
	  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	  {
	    ItemHolder localA = null;
	    if (paramView == null)
	    {
	      // Rows are inflated only when no recycled view is given; the holder saves looking up the
	      // child views again on reuse.
	      paramView = activity.inflater.inflate(R.layout.domo_help_item, null);
	      localA = new ItemHolder(this);
	      localA.content = ((TextView)paramView.findViewById(R.id.help_item_content));
	      localA.icon = ((ImageView)paramView.findViewById(R.id.help_item_icon));
	      localA.icon.setAdjustViewBounds(false);
	      paramView.setTag(localA);
	    }
	    else
	    {
	      localA = (ItemHolder)paramView.getTag();
	    }
	    try
	    {
	      // The first row is shown without the item background.
	      if (paramInt == 0) {
	        localA.icon.setBackgroundDrawable(null);
	      } else {
	        localA.icon.setBackgroundResource(R.drawable.domo_help_item_bg);
	      }
	      String str1 = items[paramInt];
	      // A line containing `@drawable/name` shows that drawable as its icon, with the token
	      // removed from the text. For example, `" @drawable/icon_a Tap here"` displays "Tap here"
	      // with `icon_a`.
	      Matcher localMatcher = HelpActivity.DRAWABLE_PATTERN.matcher(str1);
	      if (localMatcher.find())
	      {
	        String str2 = localMatcher.group(1);
	        // Returns 0 when no drawable by that name exists.
	        int i = activity.getResources().getIdentifier(str2, null, activity.getPackageName());
	        String str3 = localMatcher.replaceFirst("").trim();
	        localA.content.setText(str3);
	        localA.icon.setImageResource(i);
	      } else {
	        localA.content.setText(str1);
	        // Clears any icon left on a recycled row.
	        localA.icon.setImageResource(0);
	      }
	    } catch (Exception localException) { }
	    return paramView;
	  }
	}
