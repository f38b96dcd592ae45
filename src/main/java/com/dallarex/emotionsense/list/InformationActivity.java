/*
 * Shows one information item on its own screen: a category heading, a title and a body, each read
 * from the intent extras named by the constants below. Web, email, phone and map text in the body
 * is turned into tappable links. The screen slides in from the left.
 */
package com.dallarex.emotionsense.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.TextView;

import com.dallarex.emotionsense.R;

public class InformationActivity extends Activity{
    /**
     * Keys callers must put in the launching intent. A missing extra gives null to the matching
     * text view.
     */
    public final static String CATEGORY_TITLE = "categoryTitle",
			   FEEDBACK_TITLE = "feedbackTitle",
			   FEEDBACK_CONTENT = "feedbackContent";
	
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			super.overridePendingTransition(android.R.anim.slide_in_left,
											android.R.anim.slide_out_right);
			
			setContentView(R.layout.activity_information);
			Intent caller = getIntent();
			
			TextView category = (TextView) findViewById(R.id.categoryTitle);
			category.setText(caller.getStringExtra(CATEGORY_TITLE));
			
			TextView title = (TextView) findViewById(R.id.title);
	        title.setText(caller.getStringExtra(FEEDBACK_TITLE));
	        
	        TextView desc = (TextView) findViewById(R.id.description);
	        desc.setText(caller.getStringExtra(FEEDBACK_CONTENT));
	        Linkify.addLinks(desc, Linkify.ALL);
		}
}
