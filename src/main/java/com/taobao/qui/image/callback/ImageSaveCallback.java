/*
 * Declares an interface with no methods, so implementing it adds no obligations.
 */
package com.taobao.qui.image.callback;

public interface ImageSaveCallback {
	
}
