package com.eltanix.bf_core.application;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * What the engine's modules share at run time: the main activity and objects registered by key.
 */
public class ApplicationContext
{
	private static Activity s_mainActivity = null;
	private static final Map<String, Object> s_objects = new HashMap<String, Object>();
	
	public static Activity getMainActivityInstance()
	{
		return s_mainActivity;
	}
	
	static void setMainActivityInstance(Activity activity)
	{
		s_mainActivity = activity;
	}
	
	public static synchronized Object get(String key)
	{
		return s_objects.get(key);
	}
	
	public static synchronized void set(String key, Object value)
	{
		s_objects.put(key, value);
	}
}
