/*
 * Declares a generic interface bound to View subtypes, with no methods.
 */
package com.taobao.qui.image.feature;

import android.view.View;

public interface IFeatureList<T extends View> {
	
}
