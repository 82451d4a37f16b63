/*
 * Subclasses choose the GL setup, splash images and delay through the abstract hooks. onCreate
 * registers the activity in ApplicationContext and stacks a splash ImageView over the GL view in
 * one FrameLayout. It then starts the splash steps on the main-thread handler and reports launch
 * and any deep link to the engine. Later lifecycle calls go to both the GL view and the engine.
 */
package com.eltanix.bf_core.application;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eltanix.bf_core.jni.Application;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows the engine's GL view, with the app's splash images over it until they have all been
 * shown, and tells the native engine of the app's lifecycle and of deep links.
 */
public abstract class BFSEngineActivity extends Activity
{
	/**
	 * Runs the splash steps on the main thread; onDestroy drops every pending post, so no step
	 * runs on a destroyed activity.
	 */
	private final Handler m_handler = new Handler(Looper.getMainLooper());
	private FrameLayout m_layout = null;
	private GLSurfaceView m_glView = null;
	private ImageView m_splashView = null;
	/**
	 * Set from elapsedRealtime in onCreate; onStop reports the milliseconds since then.
	 */
	private long m_launchTime = 0;
	
	public abstract boolean useDepthBuffer();
	public abstract boolean useOpenGLESv2();
	protected abstract boolean isTranslucent();
	protected abstract int[] getSplashScreenResources();
	protected abstract int getSplashScreenDelayInMillis();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		ApplicationContext.setMainActivityInstance(this);
		m_launchTime = SystemClock.elapsedRealtime();
		
		m_glView = new GLSurfaceView(this);
		// The client version and config chooser must be set before setRenderer, which
		// GLSurfaceView enforces.
		m_glView.setEGLContextClientVersion(useOpenGLESv2() ? 2 : 1);
		boolean translucent = isTranslucent();
		// Asks for 8-bit RGB, alpha only when translucent, a 16-bit depth buffer only when asked
		// and no stencil; the holder format below matches the alpha choice.
		m_glView.setEGLConfigChooser(8, 8, 8, translucent ? 8 : 0, useDepthBuffer() ? 16 : 0, 0);
		m_glView.getHolder().setFormat(translucent ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE);
		m_glView.setRenderer(new GLSurfaceView.Renderer()
		{
			// These callbacks run on the GL render thread, not the UI thread.
			@Override public void onSurfaceCreated(GL10 gl, EGLConfig config)	{ nativeSurfaceCreated(); }
			@Override public void onSurfaceChanged(GL10 gl, int width, int height)	{ nativeSurfaceChanged(width, height); }
			@Override public void onDrawFrame(GL10 gl)							{ nativeDrawFrame(); }
		});
		
		m_layout = new FrameLayout(this);
		m_layout.addView(m_glView);
		m_splashView = new ImageView(this);
		// Added after the GL view so the splash image is drawn on top of it.
		m_layout.addView(m_splashView);
		setContentView(m_layout);
		showSplashScreen(0);
		
		Application.onApplicationLaunch();
		handleDeepLink(getIntent());
	}
	
	/**
	 * Shows the splash image at index for the splash delay, then the next; after the last one the
	 * splash view is removed, leaving the engine's view.
	 */
	private void showSplashScreen(final int index)
	{
		int[] splashScreens = getSplashScreenResources();
		// With no resources the view is removed at once; with two and a delay of 1500 ms, images
		// change at 0 and 1500 ms and the view goes at 3000 ms.
		if (index >= splashScreens.length)
		{
			m_layout.removeView(m_splashView);
			m_splashView = null;
			return;
		}
		
		m_splashView.setImageResource(splashScreens[index]);
		m_handler.postDelayed(new Runnable()
		{
			@Override public void run() { showSplashScreen(index + 1); }
		}, getSplashScreenDelayInMillis());
	}
	
	private void handleDeepLink(Intent intent)
	{
		Uri uri = intent.getData();
		if (uri != null)
		{
			Application.onHandleUrl(new DeepLinkData(uri));
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		
		// Makes later getIntent calls return this link rather than the launch intent.
		setIntent(intent);
		handleDeepLink(intent);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// GLSurfaceView must get onResume and onPause to restart and pause its render thread.
		m_glView.onResume();
		Application.onApplicationBecameActive();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		m_glView.onPause();
		Application.onApplicationResignedActive();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		
		Application.onApplicationPause(SystemClock.elapsedRealtime() - m_launchTime);
	}
	
	@Override
	protected void onDestroy()
	{
		m_handler.removeCallbacksAndMessages(null);
		// Cleared only if still this instance, so a newer activity that has already registered
		// itself stays in place.
		if (ApplicationContext.getMainActivityInstance() == this)
		{
			ApplicationContext.setMainActivityInstance(null);
		}
		
		super.onDestroy();
	}
	
	private static native void nativeSurfaceCreated();
	private static native void nativeSurfaceChanged(int width, int height);
	private static native void nativeDrawFrame();
}
