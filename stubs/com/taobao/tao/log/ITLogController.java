/* Stand-in for the TLog SDK (outside code): the controller that TLogInitializer is given. */
package com.taobao.tao.log;

public interface ITLogController {
}
