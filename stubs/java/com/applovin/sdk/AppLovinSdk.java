/*
 * Stand-in for the AppLovin ad SDK: the real one needs Google Play services artifacts that no
 * reachable registry serves. It holds only the call the app makes, which logs that it ran.
 */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk
{
	public static void initializeSdk(Context context)
	{
		Log.i("AppLovinSdk", "initialized with " + context);
	}
}
