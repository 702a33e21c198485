/* Stand-in for the image library's Taobao compat layer (outside code): shares the app's thread
 * pools with the image loader. Here the loader keeps its own dispatcher threads. */
package com.taobao.phenix.compat;

public class TBScheduler4Phenix {
    public static void setupScheduler(boolean useNewThreadModel, boolean useUnifiedPool) {
    }
}
