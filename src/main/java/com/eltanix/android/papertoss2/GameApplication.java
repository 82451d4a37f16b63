/*
 * Supplies the engine layer with this game's application subclass, which maps engine resource and
 * class types to this app's drawable and string ids and its application and activity classes. It
 * also loads two native libraries when the class is first initialized.
 */
package com.eltanix.android.papertoss2;

import com.eltanix.bf_core.application.BFSApplicationResources;
import com.eltanix.bf_core.application.BFSEngineApplication;

public class GameApplication extends BFSEngineApplication
{
	public GameApplication()
	{
		super();
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}
	
	@Override
	protected BFSApplicationResources createApplicationResources()
	{
		return new BFSApplicationResources()
			{
				@Override public int getResourceId(ResourceType resourceType)
				{
					// Any resource type not listed keeps 0, which Android never assigns as a valid
					// resource id.
					int resourceId = 0;
					
					switch (resourceType)
					{
					case ResourceType_ApplicationIcon:
						resourceId = R.drawable.icon;
						break;
					case ResourceType_ApplicationName:
						resourceId = R.string.app_name;
						break;
					case ResourceType_SplashScreen:
						resourceId = R.drawable.bfs;
						break;
					default:
						break;
					}
					
					return resourceId;
				}
				
				@Override public Class getClass(ClassType classType)
				{
					// Class types other than the two listed return null.
					Class result = null;
					
					switch (classType)
					{
					case ClassType_MainApplication:
						result = GameApplication.class;
						break;
					case ClassType_MainActivity:
						result = GameActivity.class;
						break;
					default:
						break;
					}
					
					return result;
				}
			};
	}
	
	/**
	 * Runs once at class load, before any constructor or onCreate, so both native libraries are
	 * loaded beforehand, fmodex first.
	 */
	static
	{
		System.loadLibrary("fmodex");
		System.loadLibrary("game");
	}
}
