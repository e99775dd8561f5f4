/*
 * Stand-in for Google Play services' ConnectionResult (play-services is not served here and the
 * Play services app lives on a device): only the result codes the stand-ins give.
 */
package com.google.android.gms.common;

public class ConnectionResult
{
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
}
