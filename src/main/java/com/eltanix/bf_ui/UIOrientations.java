/*
 * Integer orientation codes, and the name of the extra under which one is passed.
 */
package com.eltanix.bf_ui;

public class UIOrientations
{
	public static final int ORIENTATION_PORTRAIT = 0;
	public static final int ORIENTATION_LANDSCAPE = 1;
	public static final int ORIENTATION_ANY = 2;
	
	public static final String EXTRA_ORIENTATION = "orientation_extra";
	

}
