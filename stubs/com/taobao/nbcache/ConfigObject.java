/* Stand-in for the nbcache block cache (outside code): the settings of one block. */
package com.taobao.nbcache;

public class ConfigObject {
    /** Size limit of the block, in MB. */
    public int blockSize = 10;
    public boolean isCompress;
    public boolean isEncrypt;
    public boolean isRemovable = true;
}
