/* Stand-in for the image library's Taobao compat layer (outside code): tells network failures
 * apart for the flow statistics. */
package com.taobao.phenix.compat;

public class TBNetworkAnalyzer {
}
