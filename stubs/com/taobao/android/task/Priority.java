/* Stand-in for the Taobao task Coordinator (outside code): task priorities (higher runs first). */
package com.taobao.android.task;

public class Priority {
    public static final int BG_TOP = 10;
}
