/*
 * Writes info messages to the Android log under a fixed tag.
 */
package com.eltanix.bf_core.debug;

import android.util.Log;

public class BFSDebug
{
	private static final String s_tag = "bf_core";
	
	public static void i(String message)
	{
		Log.i(s_tag, message);
	}
}
