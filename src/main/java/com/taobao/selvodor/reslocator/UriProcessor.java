/*
 * Parses a URL and accepts it only when its scheme and host equal Util's current values, compared
 * case-sensitively. The first path segment becomes the resource name, and query parameters supply
 * attribute values.
 */
package com.taobao.selvodor.reslocator;

import android.net.Uri;

import com.alibaba.android.resourcelocator.IUriProcessor;

import java.util.List;

public class UriProcessor implements IUriProcessor {

	Uri				uri;
	List<String>	pathFrags;
	
	@Override
	public boolean digest(String url) {
		try {
			uri = Uri.parse(url);
			// A URL with no scheme or host throws here; the catch turns that into false.
			if (uri.getScheme().equals(Util.getScheme()) && uri.getHost().equals(Util.getHost())) {
				pathFrags = uri.getPathSegments();
				return true;
			}
		} catch (Exception e) {e.printStackTrace();}
		return false;
	}

	@Override
	public int getResourceType() {
		return uri.getHost().equalsIgnoreCase(Util.getHost()) ? 0 : -1;
	}

	@Override
	public String getResourceName() {
		// An empty string, not null, comes back when there are no path segments.
		return pathFrags != null && pathFrags.size() > 0 ? pathFrags.get(0) : "";
	}

	@Override
	public String getParameter(String attrName) {
		return uri.getQueryParameter(attrName);
	}

	@Override
	public String[] getFragments() {
		return null;
	}
}
