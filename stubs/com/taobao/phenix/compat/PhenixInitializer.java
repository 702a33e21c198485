/* Stand-in for the image library's Taobao compat layer (outside code): the base of the app's
 * image setup. */
package com.taobao.phenix.compat;

import android.app.Application;

import java.util.HashMap;

public abstract class PhenixInitializer {
    public abstract void init(Application app, HashMap<String, Object> configs);
}
