/* Stand-in for the TLog SDK (outside code): the controller that TLogInitializer is given, which remote commands switch, and which encrypts the TLog files' blocks. */
package com.taobao.tao.log;

import java.util.Map;

public interface ITLogController {
    void openLog(boolean open);

    void setLogLevel(String level);

    void setModuleFilter(Map<String, LogLevel> filter);

    void setEndTime(long endTime);

    /** The level that the module logs at: its filter's, else the global one. */
    LogLevel getLogLevel(String module);

    /** true stops recording into files; false lets it go on. */
    void destroyLog(boolean destroy);

    /** Null when the block can't be encrypted. */
    byte[] ecrypted(byte[] data);
}
