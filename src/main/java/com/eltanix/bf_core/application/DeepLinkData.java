package com.eltanix.bf_core.application;

import android.net.Uri;

public class DeepLinkData
{
	public DeepLinkData(String url)
	{
		// Uri.parse does not validate, so a malformed string still builds an object.
		Uri urlData = Uri.parse(url);
		
		buildDeepLinkDataFromUri(urlData);
	}

	public DeepLinkData(Uri urlData)
	{
		buildDeepLinkDataFromUri(urlData);
	}
	
	private void buildDeepLinkDataFromUri(Uri urlData)
	{
		// Keeps the URL as given, still percent-encoded, while every other field is decoded.
		m_url = urlData.toString();
		m_scheme = Uri.decode(urlData.getScheme());
		m_host = Uri.decode(urlData.getHost());
		m_path = Uri.decode(urlData.getPath());
		m_pathComponents = urlData.getPathSegments().toArray(new String[urlData.getPathSegments().size()]);
		for (int i = 0; i < m_pathComponents.length; i++)
		{
			m_pathComponents[i] = Uri.decode(m_pathComponents[i]);
		}
		m_queryString = Uri.decode(urlData.getQuery());
		
		// Flattened as key/value pairs: [key0, value0, key1, value1, ...]
		m_queryParameters = new String[urlData.getQueryParameterNames().size() * 2];
		int i = 0;
		// Names come from a set, so a repeated key appears once with its first value: ?a=1&a=2
		// gives [a, 1].
		for (String param : urlData.getQueryParameterNames())
		{
			m_queryParameters[i++] = Uri.decode(param);
			m_queryParameters[i++] = Uri.decode(urlData.getQueryParameter(param));
		}
		m_fragment = Uri.decode(urlData.getFragment());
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
	
	/**
	 * Returns the stored array itself, so a caller's changes show here.
	 */
	public String[] getPathComponents()
	{
		return m_pathComponents;
	}
	
	public String getQueryString()
	{
		return m_queryString;
	}
	
	public String[] getQueryParameters()
	{
		return m_queryParameters;
	}
	
	public String getFragment()
	{
		return m_fragment;
	}
}
