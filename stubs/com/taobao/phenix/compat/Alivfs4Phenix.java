/* Stand-in for the image library's Taobao compat layer (outside code): puts the image disk cache
 * on the alivfs file system. Here the engine's own disk cache (NewCache over MultiNBCache) serves. */
package com.taobao.phenix.compat;

public class Alivfs4Phenix {
    public static void setupDiskCache() {
    }
}
