/* Stand-in for the Olympic monitor (outside code): the sender of violations; the stand-in finds none. */
package com.taobao.monitor.olympic.sender;

public class TBSender {
}
