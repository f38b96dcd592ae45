package com.braleren.surveymanager.register;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asynchronously register the current user and phone with the server,
 * using their account name and IMEI respectively. The onPreExecute and
 * onPostExecute methods are called on the main thread to show and hide
 * any GUI loading progress, the doInBackground does the work
 * of finding the IMEI and submitting the details.
 * 
 */
public abstract class UserWithDeviceDetailsRegisterTask extends AbstractPostJSONTask
{

	protected final static String IMEI = "imei";

	protected final static String ACCOUNT_NAME = "account_name";

	public UserWithDeviceDetailsRegisterTask( RegistrationCallback callback )
	{
		super( callback );
	}

	/**
	 * Builds the JSON object with the account name and device details.
	 */
	@Override
	protected JSONObject getPostObject() throws JSONException
	{
		JSONObject details = new JSONObject();
		// JSONObject.put with a null value omits the key, so a failed IMEI lookup or a null
		// account name leaves that field out.
		details.put( IMEI, getIMEI() );
		details.put( ACCOUNT_NAME, getAccountName() );

		// Device information details
		String os_version = System.getProperty( "os.version" ) + "," + Build.VERSION.INCREMENTAL;
		details.put( "os_version", os_version );
		details.put( "api_level", Build.VERSION.SDK_INT );
		details.put( "device", Build.DEVICE );
		details.put( "model", Build.MODEL );
		details.put( "product", Build.PRODUCT );

		Calendar cal = Calendar.getInstance();
		// Date.toString uses the device's default time zone, in the form "EEE MMM dd HH:mm:ss zzz
		// yyyy".
		details.put( "local_time", cal.getTime().toString() );
		return details;
	}

	/**
	 * @return the account name for this user
	 */
	protected abstract String getAccountName();

	/**
	 * Returns the IMEI of this phone.
	 * 
	 * @return
	 */
	protected String getIMEI()
	{
		String output = null;
		try
		{
			// Any failure, including a SecurityException without phone-state permission, is
			// printed and yields null.
			TelephonyManager mng = (TelephonyManager) callback.getContext().getSystemService( Context.TELEPHONY_SERVICE );
			output = mng.getDeviceId();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return output;
	}

}
