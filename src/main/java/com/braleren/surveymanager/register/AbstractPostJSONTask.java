package com.braleren.surveymanager.register;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends getPostObject as one "details" parameter. doInBackground returns null on success,
 * otherwise the message to show.
 */
public abstract class AbstractPostJSONTask extends AsyncTask<Void, Void, String>
{

	protected final static String FAILED = "failed";
	
	protected final static String JSON_POST_OBJECT = "details";


	protected final static String STATUS = "status";
	protected final static String REASON = "reason";

	protected final RegistrationCallback callback;

	private JSONObject postResponse;

	public AbstractPostJSONTask( RegistrationCallback callback )
	{
		this.callback = callback;
		postResponse = null;
	}

	/**
	 * Processes the POST output.
	 * @param resultString
	 * @throws JSONException
	 * @throws Exception 
	 */
	protected void processPostResponse( String resultString ) throws Exception
	{
		postResponse = new JSONObject( resultString );
		// Only a "status" equal to "failed" counts as an error. A missing or null status goes on
		// to processResponse.
		if ( !postResponse.isNull( STATUS ) && ( (String) postResponse.get( STATUS ) ).equals( FAILED ) )
		{
			String msg = (String) postResponse.get( REASON );
			if ( msg != null )
				throw new Exception( msg );
			else
				throw new Exception();
		}

		// Kept so onPostExecute can hand it to postSuccessful on the UI thread.
		processResponse( postResponse );
	}

	/**
	 * Called if a valid JSON object is returned from the server.
	 * @param object
	 * @throws JSONException
	 * @throws Exception 
	 */
	protected abstract void processResponse( JSONObject object ) throws Exception;

	/**
	 * Called immediately when the current POST has failed, e.g. to reset an alarm. Note that the POST may not yet have finished.
	 */
	protected abstract void postFailed();

	/**
	 * This is called back on the main thread so that UI activity can be shown.
	 */
	@Override
	protected void onPreExecute()
	{
		callback.showProgress( View.VISIBLE );
	}

	/**
	 * Sends the details to the server and processes the response.
	 */
	@Override
	protected String doInBackground( Void... arg0 )
	{
		// Stays set when the server returns a null or empty body, so an empty reply counts as a
		// failure.
		String errorMessage = "Unexpected Error! Please try again.";
		try
		{
			String result = register();
			if ( result != null && result.length() > 0 )
			{
				processPostResponse( result );
				errorMessage = null;
			}
		}
		catch ( HttpHostConnectException e )
		{
			errorMessage = "Oops, connection refused. Please check your Internet connection!";
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			// An exception without a message keeps the general one, so it still counts as a failure.
			if ( e.getMessage() != null )
				errorMessage = e.getMessage();
		}

		return errorMessage;
	}

	protected void toast( final String message, final int length )
	{
		Activity activity = callback.getActivity();
		// Runs the toast on the UI thread so it may be called from the background thread. It is
		// skipped with no activity.
		if ( activity != null )
		{
			activity.runOnUiThread( new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText( callback.getActivity(), message, length ).show();
				}
			} );
		}
	}

	/**
	 * This is called back on the main thread after the asynchronous task has finished. This, hopefully, should be because the POST was
	 * successful.
	 */
	@Override
	protected void onPostExecute( final String errorMessage )
	{
		// Exceptions from the callbacks are printed, not rethrown on the UI thread.
		try
		{
			// Hide any progress dialog
			callback.showProgress( View.GONE );

			if ( errorMessage != null )
			{
				// Registration has failed for any reason
				postFailed();
				toast( errorMessage, Toast.LENGTH_LONG );
			}
			else
			{
				// Hurray! Let the activity know
				callback.postSuccessful(postResponse);
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	private String register() throws Exception
	{
		// Basic parameter set from the sub class
		HashMap<String, String> params = basicParamSet();

		// And now send it
		String url = getURL();
		// The parameters go out as a URL query string through getData.
		return WebConnection.getData( url, params );
	}

	protected HashMap<String, String> basicParamSet() throws JSONException
	{
		HashMap<String, String> params = new HashMap<String, String>();

		String postObject = getPostObject().toString();
		params.put( JSON_POST_OBJECT, postObject );

		return params;
	}

	protected abstract JSONObject getPostObject() throws JSONException;

	protected abstract String getURL();
}
