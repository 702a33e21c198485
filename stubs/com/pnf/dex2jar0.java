/* Stand-in for the dex2jar runtime helper (outside code) whose no-op calls the decompiled files carry. */
package com.pnf;

public class dex2jar0 {
    public static boolean a() {
        return false;
    }

    public static void b(int flag) {
    }
}
