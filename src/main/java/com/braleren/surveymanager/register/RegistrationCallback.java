package com.braleren.surveymanager.register;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

/**
 * Provides basic callback methods for the registration POST task.
 *
 */
public interface RegistrationCallback
{
	/**
	 * Provides a context, e.g. for creating a toast.
	 * @return The Context.
	 */
	public Context getContext();
	
	/**
	 * Provides the actual activity.
	 * @return The current Activity
	 */
	public Activity getActivity();
	
	/**
	 * Called when the WebConnection successfully posts account information to
	 * the server.
	 * 
	 * @param object the JSON response returned by the server.
	 */
	public void postSuccessful(JSONObject object);

	/**
	 * Shows the ProgressBar when a WebConnection starts to connect to the
	 * server.
	 * 
	 * @param visibility either View.VISIBLE or View.GONE
	 */
	public void showProgress( int visibility );
}
