/*
 * Builds the app's resource lookup once in onCreate through the subclass hook;
 * getApplicationResources returns null until then.
 */
package com.eltanix.bf_core.application;

import android.app.Application;

public abstract class BFSEngineApplication extends Application
{
	private BFSApplicationResources m_applicationResources = null;
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		m_applicationResources = createApplicationResources();
	}
	
	protected abstract BFSApplicationResources createApplicationResources();
	
	/**
	 * The app's resource ids and main classes, for the engine.
	 */
	public BFSApplicationResources getApplicationResources()
	{
		return m_applicationResources;
	}
}
