/*
 * Parses a deep-link URL once, at construction, into public fields holding its scheme, host, path,
 * path segments, query and fragment; the getters return those same fields. Both constructors go
 * through one builder, which is the only place the fields are set.
 */
package com.eltanix.bf_core.application;

import android.net.Uri;

import java.util.Collections;
import java.util.Set;

public class DeepLinkData
{
	public DeepLinkData(String url)
	{
		buildDeepLinkDataFromUri(Uri.parse(url));
	}

	public DeepLinkData(Uri urlData)
	{
		buildDeepLinkDataFromUri(urlData);
	}
	
	private void buildDeepLinkDataFromUri(Uri urlData)
	{
		m_url = urlData.toString();
		m_scheme = Uri.decode(urlData.getScheme());
		m_host = urlData.getHost();
		m_path = urlData.getPath();
		m_pathComponents = urlData.getPathSegments().toArray(new String[urlData.getPathSegments().size()]);
		m_queryString = urlData.getQuery();
		
		// Flattened as key/value pairs: [key0, value0, key1, value1, ...]; an opaque URL (game:x)
		// has none.
		Set<String> names = urlData.isHierarchical() ? urlData.getQueryParameterNames() : Collections.<String>emptySet();
		// There are two slots per distinct name, and getQueryParameter returns the first value, so
		// "?a=1&a=2" yields {"a", "1"}.
		m_queryParameters = new String[names.size() * 2];
		int i = 0;
		for (String param : names)
		{
			m_queryParameters[i++] = param;
			m_queryParameters[i++] = urlData.getQueryParameter(param);
		}
		m_fragment = urlData.getFragment();
	}
	
	public String m_url;
	public String m_scheme;
	public String m_host;
	public String m_path;
	public String[] m_pathComponents;
	public String m_queryString;
	public String[] m_queryParameters;
	public String m_fragment;
	
	public String getUrl()
	{
		return m_url;
	}
	
	public String getScheme()
	{
		return m_scheme;
	}
	
	public String getHost()
	{
		return m_host;
	}
	
	public String getPath()
	{
		return m_path;
	}
	
	public String[] getPathComponents()
	{
		return m_pathComponents;
	}
	
	public String getQueryString()
	{
		return m_queryString;
	}
	
	/**
	 * Returns the field's own array, so changes by a caller show up here.
	 */
	public String[] getQueryParameters()
	{
		return m_queryParameters;
	}
	
	public String getFragment()
	{
		return m_fragment;
	}
}
