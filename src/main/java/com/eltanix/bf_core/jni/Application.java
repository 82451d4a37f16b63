/*
 * Declares static native entry points that pass URL handling and application lifecycle events from
 * Java to native code.
 */
package com.eltanix.bf_core.jni;

import com.eltanix.bf_core.application.DeepLinkData;

public class Application
{
	public static native void onHandleUrl(DeepLinkData deepLinkData);
	
	public static native void onApplicationLaunch();
	public static native void onApplicationPause(long a_LifeTime2Pause);
	public static native void onApplicationBecameActive();
	public static native void onApplicationResignedActive();
}
