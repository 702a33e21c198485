/*
 * Given a listener of type T, returns a T for the caller to use in its place.
 */
package com.tmall.wireless.ui.feature;

public interface RecyclerCallback<T> {
	T wrapRecycler(T listener);
}
