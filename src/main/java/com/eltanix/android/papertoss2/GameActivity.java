/*
 * Customizes the engine's base activity by overriding its hooks: one splash drawable, a splash
 * delay, depth buffer on, OpenGL ES 2 off, translucent true.
 */
package com.eltanix.android.papertoss2;

import android.os.Bundle;

import com.eltanix.bf_core.application.BFSEngineActivity;
import com.eltanix.bf_core.debug.BFSDebug;

public class GameActivity extends BFSEngineActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		BFSDebug.i("GameActivity.onCreate()");
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected int[] getSplashScreenResources()
	{
		return new int[]{ R.drawable.bfs };
	}

	@Override
	protected int getSplashScreenDelayInMillis()
	{
		// The delay is in milliseconds, so 3 * 1000 gives 3000, three seconds.
		return 3 * 1000;
	}

	@Override
	public boolean useDepthBuffer()		{ return true; }
	@Override
	public boolean useOpenGLESv2()		{ return false; }
	@Override
	protected boolean isTranslucent()	{ return true; }
}
