/* Stand-in for TLog's message channel (outside code): the stand-in sends no messages. */
package com.taobao.android.tlog.message;

public class TLogMessage {
}
