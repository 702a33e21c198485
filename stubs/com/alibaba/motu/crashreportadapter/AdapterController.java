/* Stand-in for the Motu crash-report adapter (outside code): source of the adapter's config text. */
package com.alibaba.motu.crashreportadapter;

public interface AdapterController {
    String controllerConfig();
}
