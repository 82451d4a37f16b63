package com.eltanix.native_modules;

/**
 * Barebones expose java functionality to native code 
 */
public class NativeModules 
{
	private String m_Msg = null;
	
	public NativeModules()
	{
		m_Msg = "Hello From NativeModules!";
	}
	
	/**
	 * Hands the message set in the constructor to the native side.
	 */
	public void getNativeCallback()
	{
		nativeCallback(m_Msg);
	}
	
	private static native void nativeCallback(String str);
}
