/*
 * Single callback for an implementer to hide its action bar.
 */
package com.taobao.selvodor.base;

public interface IActionBarInterface {
	void hideActionBar();
}
