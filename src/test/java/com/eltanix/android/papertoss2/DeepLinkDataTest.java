/*
 * Checks how DeepLinkData splits a URL string: the raw URL is kept exactly as given, while host,
 * path, components, query, parameters and fragment come back percent-decoded.
 */
package com.eltanix.android.papertoss2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.eltanix.bf_core.application.DeepLinkData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkDataTest
{
	@Test
	public void partsAreDecodedAndRawUrlKept()
	{
		// Parameters form a flat name, value list in order. The repeated key na me appears once
		// with its first value. %26 stays inside v&x, so pairs are split before decoding, while
		// the query string still holds all three pairs.
		String url = "game://my%20host/a%20b/c?na%20me=v%26x&b=2&na%20me=3#frag%20x";
		DeepLinkData data = new DeepLinkData(url);
		
		assertEquals(url, data.getUrl());
		assertEquals("game", data.getScheme());
		assertEquals("my host", data.getHost());
		assertEquals("/a b/c", data.getPath());
		assertArrayEquals(new String[]{ "a b", "c" }, data.getPathComponents());
		assertEquals("na me=v&x&b=2&na me=3", data.getQueryString());
		assertArrayEquals(new String[]{ "na me", "v&x", "b", "2" }, data.getQueryParameters());
		assertEquals("frag x", data.getFragment());
	}
	
	@Test
	public void escapedPercentIsDecodedOnce()
	{
		// %2541 decodes to %41 and no further, so each part is decoded exactly once.
		DeepLinkData data = new DeepLinkData("game://h%2541/a%2541?k%2541=50%2541#f%2541");
		
		assertEquals("h%41", data.getHost());
		assertEquals("/a%41", data.getPath());
		assertArrayEquals(new String[]{ "a%41" }, data.getPathComponents());
		assertEquals("k%41=50%41", data.getQueryString());
		assertArrayEquals(new String[]{ "k%41", "50%41" }, data.getQueryParameters());
		assertEquals("f%41", data.getFragment());
	}
	
	@Test
	public void urlWithoutQueryOrFragment()
	{
		// With no query or fragment both strings are null, while the parameter list is empty
		// rather than null.
		DeepLinkData data = new DeepLinkData("game://level/3");
		
		assertEquals("level", data.getHost());
		assertArrayEquals(new String[]{ "3" }, data.getPathComponents());
		assertNull(data.getQueryString());
		assertArrayEquals(new String[0], data.getQueryParameters());
		assertNull(data.getFragment());
	}
}
