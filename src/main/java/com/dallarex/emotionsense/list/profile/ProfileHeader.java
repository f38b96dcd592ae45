/*
 * Builds the header shown above the profile list from label and value rows for the account name,
 * join date, notification count and survey response count. The values are read from preferences
 * and the data store each time the header is inflated.
 */
package com.dallarex.emotionsense.list.profile;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarex.emotionsense.R;
import com.dallarex.emotionsense.data.DataStore;
import com.dallarex.emotionsense.preferences.UserPreferences;
import com.talmetro.prefs.TalmeTroPreferences;

import java.text.DateFormat;
import java.util.Calendar;

public class ProfileHeader
{
	public static View inflateHeader(Context context)
	{
		DataStore database = DataStore.getInstance();
		LinearLayout header = (LinearLayout) View.inflate(context, R.layout.list_profile_header, null);

		String account = TalmeTroPreferences.getUserId(context);
		// The account row is added only when a user id is stored, and it shows the text before the
		// first "@".
		if (account != null)
		{
			account = account.substring(0, account.indexOf("@"));
			header.addView(getChild(context, "Account", account));
		}
		
		header.addView(getJoinDate(context));

		int notificationCount = database.countNotifications();
		header.addView(getChild(context, "Notifications", "" + notificationCount));
		
		int allResponses = database.countSurveysAnswers();
		header.addView(getChild(context, "Responses", "" + allResponses));
		
		return header;
	}

	/**
	 * Inflates one label-value row; each call makes a fresh view, so rows are never shared between
	 * headers.
	 */
	private static View getChild(Context context, String header, String value)
	{
		View child = View.inflate(context, R.layout.list_item_text, null);
		((TextView) child.findViewById(R.id.labelText)).setText(header);
		((TextView) child.findViewById(R.id.valueText)).setText(value);
		return child;
	}
	
	private static View getJoinDate(Context context)
	{
		Calendar calendar = Calendar.getInstance();
		// The consent time, in epoch milliseconds, serves as the join date and is formatted in the
		// default locale's default date style.
		calendar.setTimeInMillis(UserPreferences.getConsentTime());
		DateFormat formatter = DateFormat.getDateInstance();
		return getChild(context, "Join Date", formatter.format(calendar.getTime()));
	}
}
