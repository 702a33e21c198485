/* Stand-in for the image library's Taobao compat layer (outside code): the modules' loading
 * strategies; one strategy serves all modules. */
package com.taobao.phenix.compat;

import com.taobao.phenix.intf.ModuleStrategySupplier;

public class TBModuleStrategySupplier implements ModuleStrategySupplier {
}
