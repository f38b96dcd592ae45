/*
 * Stand-in for Google Play services' ConnectionResult (sign-in service, not available here).
 * Only the status code that the survey manager's login screen compares against.
 */
package com.google.android.gms.common;

public class ConnectionResult
{
	/**
	 * The services are present and usable.
	 */
	public static final int SUCCESS = 0;
}
