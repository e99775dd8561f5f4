/*
 * Request body for sendGcmTokenToServer, holding the token with platform fixed at 0.
 */
package com.daltetec.box.holders;

public class GcmBody 
{
	private final int platform;
	private final String token;
	private String api_key;

	public GcmBody(String token)
	{
		this.platform = 0;
		this.token = token;
		this.api_key = "YOUR_API_KEY";
	}
}
