/* Stand-in for the Weex SDK (outside code, an engine): the built-in pickers module that apps extend. */
package com.taobao.weex.appfram.pickers;

import com.taobao.weex.common.WXModule;

public class WXPickersModule extends WXModule {
}
