/*
 * Given an ExpandableListAdapter, returns an adapter for the caller to use in its place.
 */
package com.tmall.wireless.ui.feature;

import android.widget.ExpandableListAdapter;

public interface TMExpandableAdapterCallback {
	ExpandableListAdapter wrapAdapter(ExpandableListAdapter adapter);
}
