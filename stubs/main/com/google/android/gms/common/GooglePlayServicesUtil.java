/*
 * Stand-in for Google Play services' GooglePlayServicesUtil (sign-in service, not available here).
 * The accounts come from Android's own AccountManager, so the services always count as available.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil
{
	public static int isGooglePlayServicesAvailable(Context context)
	{
		return ConnectionResult.SUCCESS;
	}

	/**
	 * There is nothing to install or update here, so no error can be mended by the user.
	 */
	public static boolean isUserRecoverableError(int errorCode)
	{
		return false;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode)
	{
		// This always builds a dialog, even for SUCCESS; Play services returns null for codes the
		// user cannot mend.
		return new AlertDialog.Builder(activity).setMessage("Sign-in services error " + errorCode).create();
	}
}
