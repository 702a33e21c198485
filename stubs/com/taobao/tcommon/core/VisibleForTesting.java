/* Stand-in for Taobao's tcommon library (outside code): marks a member that is wider than it needs to be, for tests. */
package com.taobao.tcommon.core;

public @interface VisibleForTesting {
}
