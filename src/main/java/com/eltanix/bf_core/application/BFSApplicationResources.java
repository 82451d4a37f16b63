/*
 * Abstract lookup an app implements to give the engine its icon, name and splash resource ids and
 * its application and activity classes.
 */
package com.eltanix.bf_core.application;

public abstract class BFSApplicationResources
{
	public enum ResourceType
	{
		ResourceType_ApplicationIcon,
		ResourceType_ApplicationName,
		ResourceType_SplashScreen
	}
	
	public enum ClassType
	{
		ClassType_MainApplication,
		ClassType_MainActivity
	}
	
	public abstract int getResourceId(ResourceType resourceType);
	
	@SuppressWarnings("rawtypes")
	public abstract Class getClass(ClassType classType);
}
