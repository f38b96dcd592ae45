package com.dallarex.emotionsense.feedback;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dallarex.emotionsense.R;

import java.util.HashMap;

/**
 * Lists the keys of colourMap, each beside a button whose background is tinted with that key's
 * colour. Each background is mutated first, so the tint is not shared with the other buttons.
 */
public class LegendListAdapter extends ArrayAdapter<String>
{
	private final Context context;
	private final HashMap<String, Integer> colourMap;
	
	public LegendListAdapter(final Context c, HashMap<String, Integer> colourMap)
	{
		// Items follow the HashMap's key iteration order, so legend order is not guaranteed to
		// match insertion order.
		super(c, R.layout.feedback_legend_list_item, colourMap.keySet().toArray(new String[colourMap.keySet().size()]));
		context = c;
		this.colourMap = colourMap;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (convertView == null) {
			view = View.inflate(context, R.layout.feedback_legend_list_item, null);
		}
		String entry = getItem(position);
		Button legendButton = (Button) view.findViewById(R.id.colour_button);
		if (colourMap.containsKey(entry)) {
			legendButton.getBackground().mutate().setColorFilter(colourMap.get(entry), PorterDuff.Mode.MULTIPLY);
		}
		TextView text = (TextView) view.findViewById(R.id.entry_text);
		text.setText(entry);
		return view;
	}

}
